/*
 * Empty base class that TickCounter extends; it adds no state or behaviour.
 */
package com.daltalix.timing;

public class TickerBase {
}
