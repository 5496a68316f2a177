package com.evberen.ott.model;

public class FBShortResponse {
}
