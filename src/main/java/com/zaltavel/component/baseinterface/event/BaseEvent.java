/*
 * Declares an empty interface with no methods or constants.
 */
package com.zaltavel.component.baseinterface.event;

public interface BaseEvent{
}
