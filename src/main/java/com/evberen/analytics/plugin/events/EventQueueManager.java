package com.evberen.analytics.plugin.events;

import android.util.Log;

import com.evberen.analytics.plugin.config.Configuration;
import com.evberen.analytics.plugin.utils.HttpUtils;
import com.evberen.analytics.plugin.utils.Response;

import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Manages a queue of all the client requests that are sent to the aggregation point.
 *
 */
public final class EventQueueManager {

    private static final Logger LOG = Logger.getLogger("EventQueueManager");

    private final String url;
    private final AtomicInteger clientCount;
    private final String akey; // auth token
    private String analyticsId; // token per event. it can be the application Id or any other key


    private BlockingQueue<Event> eventQueue;
    private Map<String,Response> responseQueue;

    private ScheduledExecutorService executorService;

    private static enum State {
        RUNNING, STOPPED
    }

    /**
     * Built when the class loads, so the URL, token and analytics id are read from Configuration
     * at that moment. Later Configuration changes are not seen.
     */
    private static final EventQueueManager INSTANCE = new EventQueueManager();


    private State currentState;


    private EventQueueManager(){
        this.url = Configuration.getServerURL();
        this.clientCount = new AtomicInteger(0);
        this.akey = Configuration.getAgentToken();
        this.analyticsId = Configuration.getAnalyticsId();
        this.responseQueue = Collections.synchronizedMap(new LinkedHashMap<String,Response>());
        this.currentState = State.STOPPED;
    }


    public void setAnalyticsId ( String id ){
        this.analyticsId = id ;
    }
    /**
     * starts the client queue manager.
     * The publisher is started if the publisher is in STOPPED state.
     * @return this manager
     */
    public EventQueueManager start(){
        // Only acts when not RUNNING, so repeated calls neither add threads nor count a client
        // twice. The event queue is created here, so handleEvent before start() has no queue to
        // push to.
        if(this.currentState != State.RUNNING){
            this.eventQueue = new LinkedBlockingQueue<Event>();
            // One daemon thread sends events one at a time in queue order, and it does not keep
            // the process alive.
            this.executorService = Executors.newScheduledThreadPool(1, new DaemonThreadFactory());

            Runnable runnable = new Runnable(){

                @Override
                public void run() {
                    // A task that throws out of scheduleAtFixedRate is never run again, so
                    // everything is caught here. The event in hand at that point is dropped.
                    try{

                        Event event = pull();
                        int i = 0;
                        // at most 10 events are sent per run
                        while(event != null && i < 10){
                            ++i;
                            String data = HttpUtils.writeValueAsString(event.getParameterMap());

                            Response response = httpConnect(event,data);

                            // Only successful responses for events with a non-empty key are kept.
                            // A repeated key replaces the earlier response.
                            if(response != null && (response.isOk() && event.getResponseKey()!=null && !"".equals(event.getResponseKey()))){
                                responseQueue.put(event.getResponseKey(), response);
                            }

                            event = pull(); //Removes the event from head of the queue
                        }
                    } catch (Throwable e) {
                        // failures are ignored
                    }
                }
            };

            // First run comes 500 ms after start, then one every 500 ms. At 10 events per run that
            // is at most 20 events per second.
            this.executorService.scheduleAtFixedRate(runnable, 500, 500, TimeUnit.MILLISECONDS);
            clientCount.incrementAndGet();
            this.currentState = State.RUNNING;
        }
        return this;
    }


    /**
     * Sends the data to the aggregation point, using POST or GET depending on the configured HTTP method.
     * @param data the serialized event parameters
     * @return the response, or null on failure
     */

    private Response httpConnect (Event event,String data){

        try {

            Response response = null;
            String url = this.url;

            // Only the exact string "POST" selects POST. Null or any other value, including
            // "post", falls back to GET.
            if(Configuration.getHttpMethod()!=null && "POST".equals(Configuration.getHttpMethod()) ){
                Map<String,String> postParams = new HashMap<String, String>();
                postParams.put("data",data);
                response = HttpUtils.httpPost(url, postParams);
            }
            else {
                // The whole serialized payload becomes one UTF-8 URL-encoded "data" parameter.
                String query = String.format("data=%s", URLEncoder.encode(data, "UTF-8"));
                if(!Configuration.isLive) {
                    LOG.log(Level.INFO, "Trying to event connect to:" + url + "?" + query);
                    Log.e("HttpUtils","Trying to event connect to"+url + "?" + query);
                }
                    response = HttpUtils.httpGet(url + "?" + query);

            }

            return (response);
        }
        catch(Throwable e) {
            // any failure yields a null response
            return null;
        }
    }

    public static final EventQueueManager instance(){
        return INSTANCE;
    }


    /**
     * Creates an event and push it to the queue
     * @param parameterMap
     * @return
     */
    public Event handleEvent (Map<String,String> parameterMap){
        // A null key means the response for this event is never stored.
        Event event = Event.create(parameterMap, null);
        this.push(event);
        return event;
    }

    public Event handleEvent (Map<String,String> parameterMap, String key){
        Event event = Event.create(parameterMap, key);
        this.push(event);
        return event;
    }

    private void push(Event event){
        this.eventQueue.offer(event);
    }

    /**
     * Returns null on an empty queue, which ends the sending loop.
     */
    private Event pull(){
        return this.eventQueue.poll(); // non-blocking op. i.e. try to read from the queue
    }


    /**
     * This is the live map filled by the sending thread, not a copy.
     * Synchronize on the returned map while iterating over it.
     */
    public Map<String, Response> getResponses() {
        return this.responseQueue;
    }



}
