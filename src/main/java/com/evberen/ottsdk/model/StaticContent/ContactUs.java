package com.evberen.ottsdk.model.StaticContent;

public class ContactUs {
}
