/*
 * Empty class with no members, so its only content is the annotation.
 */
package com.renvirel.intakeforms;

@SuppressWarnings("unused")
public class DataBindingTriggerClass {
}
