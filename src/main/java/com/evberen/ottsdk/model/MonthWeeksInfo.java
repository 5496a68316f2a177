package com.evberen.ottsdk.model;

/**
 * Weeks of a monthly planner month.
 * No caller reads a field of it, so none is mapped.
 */
public class MonthWeeksInfo {
}
