/*
 * Declares no fields or methods, so an instance carries no data beyond its class.
 */
package com.lorretec.ztools.clean.bean.event;

public class MainCleanEvent {
}
