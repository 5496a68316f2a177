package com.evberen.ottsdk.model.StaticContent;

public class Faq {
}
