package com.evberen.ottsdk.model;

public class FormData {
}
