package com.evberen.tvapp.recommendation.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.evberen.yupptvsdk.model.TvRecommendationResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's own store for the home screen: the fetched recommendations, the preview channels
 * (subscriptions) made in the TV provider and the programs synced into each, kept as JSON in
 * private preferences so that they outlive the process between jobs.
 */
public final class MockDatabase {

    private static final String PREFERENCES_NAME = "recommendation_database";
    private static final String KEY_SUBSCRIPTIONS = "subscriptions";
    private static final String KEY_PROGRAMS = "programs_";
    private static final String KEY_RECOMMENDATIONS = "recommendations_";

    private static final Gson GSON = new Gson();

    private MockDatabase() {
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    private static <T> List<T> read(Context context, String key, Type type) {
        List<T> list = GSON.fromJson(preferences(context).getString(key, null), type);
        return list == null ? new ArrayList<>() : list;
    }

    private static void write(Context context, String key, Object value) {
        preferences(context).edit().putString(key, GSON.toJson(value)).apply();
    }

    public static void saveTvRecommendationResponse(Context context, long id,
                                                    List<TvRecommendationResponse.TvRecommendation> recommendations) {
        write(context, KEY_RECOMMENDATIONS + id, recommendations);
    }

    /** The recommendations saved under this id, empty when none were fetched yet. */
    public static List<TvRecommendationResponse.TvRecommendation> getTvRecommendationResponse(Context context, long id) {
        return read(context, KEY_RECOMMENDATIONS + id,
                new TypeToken<List<TvRecommendationResponse.TvRecommendation>>() {}.getType());
    }

    public static void saveSubscriptions(Context context, List<RecommendedChannel> subscriptions) {
        write(context, KEY_SUBSCRIPTIONS, subscriptions);
    }

    private static List<RecommendedChannel> getSubscriptions(Context context) {
        return read(context, KEY_SUBSCRIPTIONS, new TypeToken<List<RecommendedChannel>>() {}.getType());
    }

    public static RecommendedChannel findSubscriptionByName(Context context, String name) {
        for (RecommendedChannel subscription : getSubscriptions(context)) {
            if (subscription.getName().equals(name)) {
                return subscription;
            }
        }
        return null;
    }

    public static RecommendedChannel findSubscriptionByChannelId(Context context, long channelId) {
        for (RecommendedChannel subscription : getSubscriptions(context)) {
            if (subscription.getChannelId() == channelId) {
                return subscription;
            }
        }
        return null;
    }

    /** The programs last synced into the channel, empty when none are stored. */
    public static List<RecommendedProgram> getRecommendedPrograms(Context context, long channelId) {
        return read(context, KEY_PROGRAMS + channelId, new TypeToken<List<RecommendedProgram>>() {}.getType());
    }

    public static void saveRecommendedPrograms(Context context, long channelId, List<RecommendedProgram> programs) {
        write(context, KEY_PROGRAMS + channelId, programs);
    }

    public static void removeRecommendedProgram(Context context, long channelId) {
        preferences(context).edit().remove(KEY_PROGRAMS + channelId).apply();
    }

    /** The stored program of the channel whose id (the content id) is movieId, or null. */
    public static RecommendedProgram findMovieById(Context context, long channelId, long movieId) {
        for (RecommendedProgram program : getRecommendedPrograms(context, channelId)) {
            if (program.getId() == movieId) {
                return program;
            }
        }
        return null;
    }
}
