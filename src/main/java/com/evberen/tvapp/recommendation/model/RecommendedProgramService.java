/*
 * Turns recommendation records loaded through MockDatabase into RecommendedProgram objects and
 * keeps them in one static list shared by all callers. getList builds that list only when it is
 * absent or empty, and getFreshList always rebuilds it. Both go through
 * createRecommendedProgramsList, which maps each record field by field into
 * buildRecommendedProgramInfo. createUniversalRecommendedChannels separately describes the single
 * channel, with a browse link built from the app name.
 */
package com.evberen.tvapp.recommendation.model;

import android.content.Context;

import com.evberen.androidtv.R;
import com.evberen.tvapp.recommendation.util.AppLinkHelper;
import com.evberen.tvapp.recommendation.util.RecommendationHelper;
import com.evberen.tvapp.util.DateUtils;
import com.evberen.tvapp.util.YuppLog;
import com.evberen.yupptvsdk.model.TvRecommendationResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class RecommendedProgramService {
    private static final String TAG = "ProgramService";

    /**
     * Cached result shared by getList and getFreshList; it is null until the first call and is
     * read and replaced without synchronization.
     */
    private static List<RecommendedProgram> list;
    /**
     * Running total of programs built across every rebuild; nothing in this class resets it.
     */
    private static long count = 0;

    public static List<RecommendedChannel> createUniversalRecommendedChannels(Context context) {
        String appName = context.getString(R.string.recommendation);
        // Arrays.asList gives a fixed-size list holding exactly one channel. The app name serves
        // both as the channel name and as the input to the browse link.
        return Arrays.asList(
                RecommendedChannel.createRecommendedChannel(
                        appName,
                        context.getString(R.string.recommendation_description),
                        AppLinkHelper.buildBrowseUri(appName).toString(),
                        R.drawable.tv_recomendation_app_icon));
    }

    /**
     * Rebuilds only when the cache is missing or empty, so a source that returns no records is
     * queried again on every call.
     */
    public static List<RecommendedProgram> getList(Context context) {
        if (list == null || list.isEmpty()) {
            list = createRecommendedProgramsList(context);
        }
        return list;
    }

    public static List<RecommendedProgram> getFreshList(Context context) {
        if (list == null || list.isEmpty()) {
            list = createRecommendedProgramsList(context);
        } else {
            YuppLog.d(TAG, "#APP_REC##getFreshList#if");
            // Clearing works in place, so a caller still holding the list from an earlier call
            // sees it become empty rather than keeping old items.
            list.clear();
            list = createRecommendedProgramsList(context);
        }
        return list;
    }

    private static List<RecommendedProgram> createRecommendedProgramsList(Context context) {
        YuppLog.d(TAG,"#APP_REC##createRecommendedProgramsList");
        List<RecommendedProgram> programs = new ArrayList<>();
        // Every record's target info and seek info must be non-null, since the loop below
        // dereferences them without checks.
        List<TvRecommendationResponse.TvRecommendation> tvRecommendationList = MockDatabase.getTvRecommendationResponse(context,0L);
        YuppLog.d(TAG,"#APP_REC##createRecommendedProgramsList  " + tvRecommendationList.size());
        for (int i = 0; i < tvRecommendationList.size(); i++) {
            YuppLog.d(TAG,"#APP_REC##createRecommendedProgramsList#getContentDuration  " + tvRecommendationList.get(i).getContentDuration());
            // Records map to programs in source order. Duration arrives in minutes and is stored
            // in milliseconds, so 90 becomes 5,400,000. Progress is scaled by 100, so 0.25 becomes
            // 25.0. The rating becomes text through string concatenation, and two extra card
            // images are picked from the image info by the 16:9 and 4:3 keys.
            programs.add(buildRecommendedProgramInfo(tvRecommendationList.get(i).getTitle(),
                    tvRecommendationList.get(i).getDescription(),
                    tvRecommendationList.get(i).getImageUrl(),
                    tvRecommendationList.get(i).getTargetInfo().getContentType(),
                    tvRecommendationList.get(i).getTargetInfo().getContentId(),
                    tvRecommendationList.get(i).getTargetInfo().getContentCode(),
                    "" + tvRecommendationList.get(i).getRating(),
                    DateUtils.getDateYear(tvRecommendationList.get(i).getReleaseDate()),
                    TimeUnit.MINUTES.toMillis(tvRecommendationList.get(i).getContentDuration()),
                    (tvRecommendationList.get(i).getTargetInfo().getSeekInfo().getProgress().doubleValue() * 100.0),
                    RecommendationHelper.getInstance().getImageUrl("16:9",tvRecommendationList.get(i).getImageInfo()),
                    RecommendationHelper.getInstance().getImageUrl("4:3",tvRecommendationList.get(i).getImageInfo()),
                    tvRecommendationList.get(i).getTargetInfo().getParentId()
            ));
        }
        return programs;
    }

    private static RecommendedProgram buildRecommendedProgramInfo(String title, String description,
                                                                  String cardImageUrl, String contentType, int contentId,
                                                                  String contentCode,String reviewRating, String releaseDate,
                                                                  long duration,double progress,String cardImageUrl_16_9,
                                                                  String cardImageUrl_4_3,int parentId) {
        RecommendedProgram program = new RecommendedProgram();
        // The id is the content id, so two records with the same content id yield programs with
        // equal ids.
        program.setId(contentId);
        incCount();
        program.setTitle(title);
        program.setDescription(description);
        program.setCardImageUrl(cardImageUrl);
        program.setContentType(contentType);
        program.setContentId(contentId);
        program.setContentCode(contentCode);
        program.setReviewRating(reviewRating);
        program.setReleaseDate(releaseDate);
        program.setDuration(duration);
        program.setProgress(progress);
        program.setCardImageUrl_4_3(cardImageUrl_4_3);
        program.setCardImageUrl_16_9(cardImageUrl_16_9);
        program.setParentId(parentId);
        return program;
    }

    private static void incCount() {
        count += 1;
    }
}
