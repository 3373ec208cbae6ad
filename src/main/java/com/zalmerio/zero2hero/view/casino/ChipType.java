package com.zalmerio.zero2hero.view.casino;

/**
 * Ordinals double as chip list positions.
 */
public enum ChipType
{
	TYPE_1,
	TYPE_2,
	TYPE_3,
	TYPE_4,
	TYPE_5,
	TYPE_6,
	TYPE_7,
	/**
	 * Last value; the simulator gets it when no chip is disabled.
	 */
	TYPE_NONE,
	/**
	 * The shop chip that ends the chip list of the nominal casino.
	 */
	TYPE_GET
}
