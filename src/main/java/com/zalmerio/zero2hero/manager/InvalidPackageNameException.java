package com.zalmerio.zero2hero.manager;

/**
 * This exception throws when the real package doesn't equal to the allowed
 */
public class InvalidPackageNameException extends RuntimeException {
}
