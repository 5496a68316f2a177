package com.evberen.ott.model;

public class FeatureCustom {
}
