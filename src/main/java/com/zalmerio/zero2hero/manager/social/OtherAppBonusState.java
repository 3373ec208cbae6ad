/*
 * Four bonus-offer states, as a plain enum with no fields or methods.
 */
package com.zalmerio.zero2hero.manager.social;

public enum OtherAppBonusState {
  NONE,
  SKIPPED,
  ACCEPTED,
  COMPLETED
}
