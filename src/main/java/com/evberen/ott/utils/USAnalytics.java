package com.evberen.ott.utils;

public class USAnalytics {
}
