package com.evberen.ott.apicalls;

public class FirebaseClient {
}
