package com.evberen.ottsdk.model;

public class EPG {
}
