/*
 * Keeps the agent's settings in one static Properties object, filled once from the classpath
 * resource config.properties when the class initializes, beside public static fields for collector
 * URLs, version, OS name and the isLive flag. Getters and setters share that object by fixed keys,
 * so a runtime setter replaces the file's value for later reads. EventQueueManager copies the URL,
 * token and analytics id in its constructor but reads the HTTP method on every send.
 */
package com.evberen.analytics.plugin.config;

import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Handles configurations for the agent.
 */
public final class Configuration {
    //Http
    public static final String HTTP = "https://" ;

    public static final String COLLECTOR_END="/analytics/v1/aggregation/aggregate";
    public static String PRODUCTION_BASE_URL = "https://analytics-collector.example/analytics/v1/aggregation/aggregate" ;
    public static String TEST_BASE_URL = "https://analytics-collector-test.example/analytics/v1/aggregation/aggregate" ;


    public static  String VERSION = "v2" ;

    public static  String OS = "android" ;
    /**
     * Declared before PROPERTIES because static fields initialize in textual order; load() logs
     * through LOG, which would still be null if this line came after it.
     */
    private static final Logger LOG = Logger.getLogger("Configuration");

    private static final Properties PROPERTIES = load();
    public static boolean isLive = false ;

    private Configuration(){

    }



    private static Properties load() {
        Properties properties;
        try {
            properties = new Properties();
            if (properties.isEmpty()) {
                // If the resource is absent, getResourceAsStream returns null and Properties.load
                // throws, so the catch below takes over with an empty set.
                properties.load(Thread.currentThread().getContextClassLoader().getResourceAsStream("config.properties"));
            }
        } catch (Throwable t) {
            properties = new Properties();
            LOG.log(Level.SEVERE, "Could not load configuration from 'config.properties'");
        }

        return properties;
    }

    public static String getServerURL(){
        return PROPERTIES.getProperty("server.aggregation.point");
    }

    public static void setServerURL(String url){
        PROPERTIES.setProperty("server.aggregation.point", url);
    }


    public static void setAnalyticsId(String id){
        PROPERTIES.setProperty("agent.analytics.id", id);
    }

    public static String getAnalyticsId(){
        return PROPERTIES.getProperty("agent.analytics.id");
    }

    public static void setAgentToken(String token){
        PROPERTIES.setProperty("agent.auth.token", token);
    }

    public static String getAgentToken(){
        return PROPERTIES.getProperty("agent.auth.token");
    }


    public static void setHttpMethod(String method){
        PROPERTIES.setProperty("http.default.method", method);
    }

    public static String getHttpMethod(){
        return PROPERTIES.getProperty("http.default.method");
    }



}
