/*
 * Static helpers that take the content object the player was opened with (channel, EPG entry,
 * program, movie, episode, search hit, favourite or continue-watching entry) and turn it into a
 * stream request, ad tag, display text or player type. Stream lookups enter through
 * getStreamResponse, which dispatches on the object's concrete type. Wrapper types first fetch the
 * full entity through getEntityDetail and feed it back into getStreamResponse, so one request may
 * cross two or three SDK calls before the StatusListener hears back. On that path each SDK
 * callback ends either in onResponseReceived, carrying the result or Error and the source it
 * belongs to, or in a further request. Detail lookups store the entity's favourite flag in a
 * shared static field, so the lookup that finishes last decides getFav(). Ad tags are filled by
 * replaceTimeStampInAd and replaceIFA, and replaceIFA reads the advertising ID that
 * getAdvertisingId stores in preferences beforehand.
 */
package com.evberen.tvapp.util;

import android.content.ContentResolver;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.evberen.androidtv.R;
import com.evberen.tvapp.data.db_helper.DatabaseHandler;
import com.evberen.tvapp.enums.DialogType;
import com.evberen.tvapp.enums.ScreenType;
import com.evberen.tvapp.ui.activity.MainActivity;
import com.evberen.tvapp.ui.activity.PlayerActivity;
import com.evberen.tvapp.ui.interfaces.DialogListener;
import com.evberen.yupptvsdk.YuppTVSDK;
import com.evberen.yupptvsdk.enums.ContentType;
import com.evberen.yupptvsdk.enums.Device;
import com.evberen.yupptvsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.yupptvsdk.managers.Status.StatusManager;
import com.evberen.yupptvsdk.model.Channel;
import com.evberen.yupptvsdk.model.ChannelEPGResponse;
import com.evberen.yupptvsdk.model.ContinueWatching;
import com.evberen.yupptvsdk.model.EPG;
import com.evberen.yupptvsdk.model.Movie;
import com.evberen.yupptvsdk.model.MovieDetail;
import com.evberen.yupptvsdk.model.MovieDetailResponse;
import com.evberen.yupptvsdk.model.StreamResponse;
import com.evberen.yupptvsdk.model.TVShow;
import com.evberen.yupptvsdk.model.TVShowEpisodes;
import com.evberen.yupptvsdk.model.TrailerInfo;
import com.evberen.yupptvsdk.model.WrapperDetailResponse;
import com.evberen.yupptvsdk.model.channeldetails.ProgramEPG;
import com.evberen.yupptvsdk.model.search.SearchItem;
import com.evberen.yupptvsdk.model.stream.AdDetails;
import com.evberen.yupptvsdk.model.stream.ChannelStreamResponse;
import com.evberen.yupptvsdk.model.stream.PremierStreamResponse;
import com.evberen.yupptvsdk.model.stream.SeekInfo;
import com.evberen.yupptvsdk.model.stream.StreamKeyResponse;
import com.evberen.yupptvsdk.model.user.User;
import com.evberen.yupptvsdk.model.user.UserFavAndWatchList;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class PlayerUtils {

    private static int startDay = -1;
    /**
     * Favourite flag of the most recent entity detail lookup. Every successful getEntityDetail in
     * this class writes it, so when requests overlap the one that finishes last wins.
     */
    private static boolean isFav;
    public static ChannelEPGResponse channelEPGResponse;
    /**
     * Scratch bundle for analytics events sent from the preview dialog. Each button handler
     * replaces it with a new Bundle before filling and sending it, so no values carry over between
     * events.
     */
    private static Bundle mbundle;

    /**
     * Reads the flag left by the last successful detail lookup. Before any lookup has succeeded it
     * is false.
     */
    public static boolean getFav() {
        return isFav;
    }

    public static void setFav(boolean fav) {
        isFav = fav;
    }


    /**
     * Maps a search target's source type, ignoring case, to the entity name used by
     * getEntityDetail. For example "premiummovie" gives "fdfs" and "LiveChannel" gives "channel".
     * Unrecognised types give "none". The argument must not be null, because equalsIgnoreCase is
     * called on it.
     */
    public static String getEntityType(String targetsourceType) {
        if (targetsourceType.equalsIgnoreCase("movie")) {
            return "movie";
        } else if (targetsourceType.equalsIgnoreCase("premiummovie")) {
            return "fdfs";
        } else if (targetsourceType.equalsIgnoreCase("catchupchannel") || targetsourceType.equalsIgnoreCase("livechannel")) {
            return "channel";
        } else if (targetsourceType.equalsIgnoreCase("catchupvod") || targetsourceType.equalsIgnoreCase("livevod")) {
            return "epg";
        }
        return "none";
    }
    /**
     * Works with getEntityType and getIdentifier: movies, premium movies and channels are looked
     * up by code, and catch-up and live VOD by id. Unknown types also fall back to "id", while
     * getIdentifier returns "none" for them, so the three methods must be changed together.
     */
    public static String getIdentifierType(String targetsourceType) {
        if (targetsourceType.equalsIgnoreCase("movie")) {
            return "code";
        } else if (targetsourceType.equalsIgnoreCase("premiummovie")) {
            return "code";
        } else if (targetsourceType.equalsIgnoreCase("catchupchannel") || targetsourceType.equalsIgnoreCase("livechannel")) {
            return "code";
        } else if (targetsourceType.equalsIgnoreCase("catchupvod") || targetsourceType.equalsIgnoreCase("livevod")) {
            return "id";
        }
        return "id";
    }
    /**
     * Picks the identifier value that matches getIdentifierType. Movies, premium movies and
     * channels give the data code; catch-up and live VOD give the data id, so a "livevod" hit
     * yields its id. Unrecognised source types give "none".
     */
    public static String getIdentifier(SearchItem item) {
        String targetsourceType = item.getTarget().getSourceType();
        if (targetsourceType.equalsIgnoreCase("movie")) {
            return item.getTarget().getData().getCode();
        } else if (targetsourceType.equalsIgnoreCase("premiummovie")) {
            return item.getTarget().getData().getCode();
        } else if (targetsourceType.equalsIgnoreCase("catchupchannel") || targetsourceType.equalsIgnoreCase("livechannel")) {
            return item.getTarget().getData().getCode();
        } else if (targetsourceType.equalsIgnoreCase("catchupvod") || targetsourceType.equalsIgnoreCase("livevod")) {
            return item.getTarget().getData().getId();
        }
        return "none";
    }
    /**
     * Entry point for starting playback. It dispatches on the concrete class of sourceObj, reports
     * artwork through artUrl where the type carries it, and starts the matching SDK request. Types
     * not listed here produce no callback at all. Several branches end by calling this method
     * again with a fetched entity, so one call can lead to two artUrl calls before the final
     * onResponseReceived.
     */
    public  static void getStreamResponse(Object sourceObj, StatusListener statusListener) {
        // Continue-watching and favourite entries hold only a reference, so the full entity is
        // fetched first and replayed through this method.
        if (sourceObj instanceof ContinueWatching || sourceObj instanceof UserFavAndWatchList) {
            getEntityDetails(sourceObj, statusListener);
        } else if (sourceObj instanceof EPG) {
            EPG epg = (EPG) sourceObj;
            statusListener.artUrl(epg.getWhiteIconUrl(), false);
            // The stream type string decides the path. "live", in any case, requests the channel
            // stream by channel id; any other value requests the catch-up stream by program id.
            if (epg.getStreamType().equalsIgnoreCase("live")) {
                getChannelStreamURL(sourceObj, statusListener, epg.getChannelId());
            } else {
                getEPGStreamURL(sourceObj, statusListener, epg.getProgramId());
            }
        } else if (sourceObj instanceof Channel) {
            Channel channel = (Channel) sourceObj;
            statusListener.artUrl(channel.getWhiteIconUrl(), false);
            if (channel.getStreamType().equalsIgnoreCase("live")) {
                getChannelStreamURL(sourceObj, statusListener, channel.getChannelId());
            } else {
                getEPGStreamURL(sourceObj, statusListener, channel.getProgramId());
            }
        } else if (sourceObj instanceof TVShowEpisodes) {
            TVShowEpisodes episodes = (TVShowEpisodes) sourceObj;
            // Episodes pass an empty URL flagged as background, so the listener is told there is
            // no artwork.
            statusListener.artUrl("", true);
            YuppTVSDK.getInstance().getMediaManager().getTVShowEpisodeStream(episodes.getTvShowId(), episodes.getId(), new MediaCatalogManager.MediaCatalogCallback<StreamResponse>() {
                @Override
                public void onSuccess(StreamResponse streamResponse) {
                    statusListener.onResponseReceived(sourceObj, streamResponse);
                }
                @Override
                public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                    // The session-expired code is changed to 500 before reporting. A listener that
                    // reacts to SESSION_EXPIRED therefore sees a generic error for episode streams
                    // instead.
                    if (error.getCode() == Constants.SESSION_EXPIRED) {
                        error.setCode(500);
                    }
                    statusListener.onResponseReceived(sourceObj, error);

                }
            });
        } else if (sourceObj instanceof ProgramEPG) {
            ProgramEPG epg = (ProgramEPG) sourceObj;
            statusListener.artUrl(epg.getWhiteIconUrl(), false);
            // ProgramEPG carries a boolean live flag instead of a stream type string. Live
            // programs use the channel id; other programs use their own id as the EPG id.
            if (epg.isLive()) {
                getChannelStreamURL(sourceObj, statusListener, epg.getChannelId());
            } else {
                getEPGStreamURL(sourceObj, statusListener, epg.getId());
            }
        } else if (sourceObj instanceof SearchItem) {
            SearchItem item = (SearchItem) sourceObj;
            String sourceType = item.getTarget().getSourceType();
            String channelID = item.getTarget().getData().getId();
            String channelCode = item.getTarget().getData().getCode();
            boolean isFreeTv = false;
            // Free TV is requested only when the hit names a non-empty channel provider and the
            // device has free TV enabled; both conditions must hold.
            if (item.getTarget().getData().getChannelProvider() != null && !item.getTarget().getData().getChannelProvider().isEmpty() && NavigationUtils.getFreeTVEnabledDevices()) {
                isFreeTv = true;
            }

            // Search hits report their display image as a background.
            statusListener.artUrl(item.getDisplay().getImageUrl(), true);

            // The search hit carries only a summary, so the full entity is fetched and fed back
            // into getStreamResponse, which picks the stream call by its concrete type. Channels
            // are forced to "live" so they take the live channel path rather than the catch-up
            // one. EPG hits skip this lookup: the channel stream below is their only answer.
            if (!sourceType.equalsIgnoreCase(ContentType.EPG.getValue())) {
                YuppTVSDK.getInstance().getMediaManager().getEntityDetail(getEntityType(sourceType), getIdentifier(item), getIdentifierType(sourceType), new MediaCatalogManager.MediaCatalogCallback<WrapperDetailResponse>() {
                    @Override
                    public void onSuccess(WrapperDetailResponse responseData) {
                        // The favourite flag comes from this lookup, not from the search hit, so
                        // getFav reflects the fetched entity.
                        setFav(responseData.isFavourite());
                        YuppLog.e("Player  getEntityDetail ", "isFavourite :: SearchItem " + getFav());
                        if (responseData.getDetails() instanceof Channel) {
                            Channel channel = (Channel) responseData.getDetails();
                            channel.setStreamType("live");
                            // Because the channel was just set to live, the recursive call takes
                            // the Channel branch's live path and requests the stream by channel
                            // id.
                            PlayerUtils.getStreamResponse(responseData.getDetails(), statusListener);
                        } else {
                            PlayerUtils.getStreamResponse(responseData.getDetails(), statusListener);
                        }

                    }

                    @Override
                    public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                        statusListener.onResponseReceived(sourceObj, error);
                    }
                });
            }
            // EPG search hits request the channel stream instead of the detail lookup above, so
            // the listener gets one response. channelID is the item's data id and must parse as
            // an int.
            if (sourceType.equalsIgnoreCase(ContentType.EPG.getValue())) {

                // A second artUrl call for the same image, this time not as a background; the
                // listener receives both calls.
                statusListener.artUrl(item.getDisplay().getImageUrl(), false);

                YuppTVSDK.getInstance().getMediaManager().getChannelStreamUrl(Integer.parseInt(channelID), isFreeTv, new MediaCatalogManager.MediaCatalogCallback<ChannelStreamResponse>() {
                    @Override
                    public void onSuccess(ChannelStreamResponse streamResponse) {

                        statusListener.onResponseReceived(sourceObj, streamResponse);
                    }

                    @Override
                    public void onFailure(com.evberen.yupptvsdk.model.Error error) {

                        statusListener.onResponseReceived(sourceObj, error);
                    }
                });
            }
        } else if (sourceObj instanceof Movie) {
            Movie movie = (Movie) sourceObj;
            // A Movie whose id is null gets only this artwork call and never a stream response.
            statusListener.artUrl(movie.getBackgroundImage(), true);
            if (movie.getId() != null) {
                getMovieStreamURL(statusListener, sourceObj, movie.getId());
            }
        } else if (sourceObj instanceof MovieDetail) {
            MovieDetail movie = (MovieDetail) sourceObj;
            statusListener.artUrl(movie.getBackgroundImage(), true);
            //Normal Movie
            if (movie.getMovieType().isEmpty() || (!movie.getMovieType().isEmpty() && movie.getMovieType().equalsIgnoreCase("M"))) {
                getMovieStreamURL(statusListener, sourceObj, movie.getId());
            } else {
                //Premier movie
                YuppTVSDK.getInstance().getStatusManager().sendverificationLink(movie.getId(), true, new StatusManager.StatusCallback<StreamKeyResponse>() {
                    @Override
                    public void onSuccess(StreamKeyResponse streamKeyResponse) {

                        YuppTVSDK.getInstance().getMediaManager().getPremierMovieStream(streamKeyResponse.getData(), 1, new MediaCatalogManager.MediaCatalogCallback<PremierStreamResponse>() {
                            @Override
                            public void onSuccess(PremierStreamResponse premierStreamResponse) {
                                statusListener.onResponseReceived(sourceObj, premierStreamResponse);
                            }

                            @Override
                            public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                                statusListener.onResponseReceived(sourceObj, error);
                            }
                        });

                    }

                    @Override
                    public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                        statusListener.onResponseReceived(sourceObj, error);
                    }
                });
            }

        } else if (sourceObj instanceof MovieDetailResponse) {
            MovieDetailResponse movie = (MovieDetailResponse) sourceObj;
            statusListener.artUrl(movie.getMovieDetails().getBackgroundImage(), true);
            // Trailers need no stream request: the TrailerInfo already in the response is handed
            // to the listener. When Utils.isTrailer() is false, only the artwork is reported.
            if (Utils.isTrailer()) {
                statusListener.onResponseReceived(sourceObj, movie.getTrailerInfo());
            }
        }
    }

    /**
     * Requests a regular movie stream by numeric id and reports the StreamResponse or Error
     * against the object passed in. Errors pass through unchanged, including session expiry.
     */
    private  static void getMovieStreamURL(StatusListener statusListener, Object sourceObj, int id) {
        YuppTVSDK.getInstance().getMediaManager().getMovieStream(id, new MediaCatalogManager.MediaCatalogCallback<StreamResponse>() {
            @Override
            public void onSuccess(StreamResponse streamResponse) {
                statusListener.onResponseReceived(sourceObj, streamResponse);
            }

            @Override
            public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                statusListener.onResponseReceived(sourceObj, error);
            }
        });

    }


    /**
     * Requests a live channel stream. Within India the stream is fetched at once. Elsewhere the
     * channel entity is first fetched by its channel code, which refreshes the favourite flag and
     * lets the listener receive the fresh entity, set to live, as the source.
     */
    private static void getChannelStreamURL(Object source, StatusListener statusListener, int id) {
        // The callbacks below report the object of their own request, so a later call to this
        // method does not change which object they report.
        String channelCode = "";
        // Only a Channel supplies a provider, so EPG and ProgramEPG sources never request the free
        // TV stream here.
        String channelProvider = null;
        if (source instanceof Channel) {
            Channel channel = (Channel) source;
            channel.getProgramEndTime();
            channelCode = channel.getChannelCode();
            channelProvider = channel.getChannelProvider();
        } else if (source instanceof EPG) {
            EPG channel = (EPG) source;
            channel.getProgramEndTime();
            channelCode = channel.getChannelCode();
        } else if (source instanceof ProgramEPG) {
            ProgramEPG channel = (ProgramEPG) source;
            channelCode = channel.getChannelCode();
            channel.getEndTime();
        }

        YuppLog.e("Player Utils", "Entity requested");

        boolean isFreeTv = false;
        if (channelProvider != null && !channelProvider.isEmpty() && NavigationUtils.getFreeTVEnabledDevices()) {
            isFreeTv = true;
        }

        if (Constants.isIndia()){

        YuppTVSDK.getInstance().getMediaManager().getChannelStreamUrl(id, isFreeTv, new MediaCatalogManager.MediaCatalogCallback<ChannelStreamResponse>() {
            @Override
            public void onSuccess(ChannelStreamResponse streamResponse) {
                statusListener.onResponseReceived(source, streamResponse);
            }
            @Override
            public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                statusListener.onResponseReceived(source, error);
            }
        });
        }else {
            boolean finalIsFreeTv = isFreeTv;
            // The detail lookup is keyed by channel code, while the stream request uses the
            // numeric id passed in; both must refer to the same channel.
            YuppTVSDK.getInstance().getMediaManager().getEntityDetail("channel", channelCode, "code", new MediaCatalogManager.MediaCatalogCallback<WrapperDetailResponse>() {
                @Override
                public void onSuccess(WrapperDetailResponse responseData) {
                    setFav(responseData.isFavourite());
                    YuppLog.e("Player  getEntityDetail ", "isFavourite ::getChannelStreamURL " + getFav());
                    // The details are forced to live so that a later getPlayerType or
                    // replaceTimeStampInAd on the reported source treats it as live rather than
                    // catch-up.
                    if (responseData.getDetails() instanceof Channel){
                        Channel channel = (Channel) responseData.getDetails();
                        channel.setStreamType("live");
                    }else if (responseData.getDetails() instanceof  EPG){
                        EPG channel = (EPG) responseData.getDetails();
                        channel.setStreamType("live");
                    }
                    // The stream result is reported against the fetched details, not the original
                    // source, so the listener may get a different object from the one it asked
                    // about.
                    final Object detailSource = responseData.getDetails();
                    YuppTVSDK.getInstance().getMediaManager().getChannelStreamUrl(id, finalIsFreeTv, new MediaCatalogManager.MediaCatalogCallback<ChannelStreamResponse>() {
                        @Override
                        public void onSuccess(ChannelStreamResponse streamResponse) {
                            statusListener.onResponseReceived(detailSource, streamResponse);
                        }
                        @Override
                        public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                            statusListener.onResponseReceived(detailSource, error);
                        }
                    });
                }

                @Override
                public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                    // The stream is still requested when the detail lookup fails; the listener
                    // then gets the object passed in.
                    YuppTVSDK.getInstance().getMediaManager().getChannelStreamUrl(id, finalIsFreeTv, new MediaCatalogManager.MediaCatalogCallback<ChannelStreamResponse>() {
                        @Override
                        public void onSuccess(ChannelStreamResponse streamResponse) {
                            statusListener.onResponseReceived(source, streamResponse);
                        }

                        @Override
                        public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                            // As with episode streams, the session-expired code becomes 500 here
                            // before it reaches the listener. The direct path and the path after a
                            // successful lookup pass it through unchanged.
                            if (error.getCode() == Constants.SESSION_EXPIRED) {
                                error.setCode(500);
                            }
                            statusListener.onResponseReceived(source, error);
                        }
                    });
                }
            });
        }
    }
    /**
     * These callbacks use the parameter, so the reported source is always the object passed in.
     */
    private  static void getEPGStreamURL(Object sourceObj, StatusListener statusListener, int epgId) {

        // Catch-up streams are fetched by EPG id, with no region check and no detail lookup.
        // Errors reach the listener unchanged.
        YuppTVSDK.getInstance().getMediaManager().getEPGStreamUrl(epgId, new MediaCatalogManager.MediaCatalogCallback<ChannelStreamResponse>() {
            @Override
            public void onSuccess(ChannelStreamResponse streamResponse) {
                statusListener.onResponseReceived(sourceObj, streamResponse);
            }
            @Override
            public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                statusListener.onResponseReceived(sourceObj, error);
            }
        });
    }
    /**
     * Loads follow-up content for autoplay: the next episodes for an episode, or the day's
     * schedule for a program's channel. Results go to the listener against the passed object.
     * Failures are only logged, except a session expiry on the EPG path, which opens a popup on
     * mActivity. The day value is passed to the schedule request unchanged.
     */
    public static void getAutoPlayData(Object object, StatusListener statusListener, int day, FragmentActivity mActivity) {
        YuppLog.e("Player  auto play", "suggestions" + object);
        if (object instanceof TVShowEpisodes) {
            TVShowEpisodes tvShowEpisodes = (TVShowEpisodes) object;
            tvShowEpisodes.getSeasonId();
            tvShowEpisodes.getSeasonNumber();
            // The episode id is sent with 1. The listener receives the list as returned, even when
            // it is empty.
            YuppTVSDK.getInstance().getMediaManager().getTVShowsAutoPlayEpisodes(tvShowEpisodes.getId(), 1, new MediaCatalogManager.MediaCatalogCallback<List<TVShowEpisodes>>() {
                @Override
                public void onSuccess(List<TVShowEpisodes> data) {
                    YuppLog.e("TVshowepisodes List :", "+++++++++++" + data.size());
                    statusListener.onResponseReceived(object, data);
                }
                @Override
                public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                    YuppLog.e("error  :", "+++++++++++" + error.toString());
                }
            });

        } else if (object instanceof ProgramEPG) {
            ProgramEPG channel = (ProgramEPG) object;
            // Writes the shared static channelCode, so that field holds the channel of the most
            // recent schedule request from either EPG branch.
            channelCode = channel.getChannelCode();
            YuppTVSDK.getInstance().getMediaManager().getChannelEPG(channelCode, day, 1, new MediaCatalogManager.MediaCatalogCallback<List<ChannelEPGResponse>>() {
                @Override
                public void onSuccess(List<ChannelEPGResponse> channelEPGResponse) {
                    // Only the first ChannelEPGResponse is used, and its EPG list is rebuilt with
                    // its channel through Utils.getUpdatedEPGList. An empty result for a
                    // ProgramEPG sends nothing to the listener.
                    if (channelEPGResponse.size() > 0) {
                        statusListener.onResponseReceived(object, Utils.getUpdatedEPGList(channelEPGResponse.get(0).getEpgs(), channelEPGResponse.get(0).getChannel()));
                    }
                }

                @Override
                public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                    YuppLog.e("failure", "++++++" + error.toString());
                }
            });
        } else if (object instanceof EPG) {
            EPG epgObj = (EPG) object;
            YuppLog.e("Player  auto play", "suggestions" + epgObj.isPlayable());
            channelCode = epgObj.getChannelCode();
            YuppTVSDK.getInstance().getMediaManager().getChannelEPG(channelCode, day, 1, new MediaCatalogManager.MediaCatalogCallback<List<ChannelEPGResponse>>() {
                @Override
                public void onSuccess(List<ChannelEPGResponse> channelEPGResponse) {
                    if (channelEPGResponse.size() > 0) {
                        statusListener.onResponseReceived(object, Utils.getUpdatedEPGList(channelEPGResponse.get(0).getEpgs(), channelEPGResponse.get(0).getChannel()));
                    }else{
                        statusListener.onResponseReceived(object, channelEPGResponse);
                    }
                }

                @Override
                public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                    YuppLog.e("failure", "++++++" + error.toString());

                    if (error.getCode() == Constants.SESSION_EXPIRED) {
                        // Session expiry is handled only for EPG sources; the program and episode
                        // branches just log.
                        NavigationUtils.showSessionExpirePopupForFast(mActivity, mActivity.getString(R.string.session_error_msg));
                    }
                }
            });
        }
    }
    /**
     * Fills the placeholders of an ad tag from the playing source. content_id is the channel id
     * for live sources, the program id for catch-up, the show id for episodes and the movie id for
     * movies. content_type is "live", "vod", "tvshows" or "movies". Sources of any other type
     * leave all three values empty.
     */
    public static String replaceTimeStampInAd(Object source, String adURL) {
        String content_type = "",
                content_id = "",
                lang_code = "",
                user_type;

        if (source instanceof EPG) {
            EPG epg = (EPG) source;
            if (epg.getStreamType().equalsIgnoreCase("live")) {
                content_id = epg.getChannelId() + "";
                content_type = "live";
            } else {
                content_id = epg.getProgramId() + "";
                content_type = "vod";
            }
            lang_code = epg.getLangCode();

        } else if (source instanceof ProgramEPG) {
            ProgramEPG epg = (ProgramEPG) source;
            if (epg.isLive()) {
                content_id = epg.getChannelId() + "";
                content_type = "live";
            }else {
                content_id = epg.getId() + "";
                content_type = "vod";
            }
            lang_code = epg.getLangCode();

        } else if (source instanceof Channel) {
            Channel channel = (Channel) source;
            if (channel.getStreamType().equalsIgnoreCase("live")) {
                content_id = channel.getChannelId() + "";
                content_type = "live";
            } else {
                content_id = channel.getProgramId() + "";
                content_type = "vod";
            }
            lang_code = channel.getLangCode();

        } else if (source instanceof TVShowEpisodes) {
            TVShowEpisodes episodes = (TVShowEpisodes) source;
            content_id = episodes.getTvShowId() + "";
            content_type = "tvshows";
            lang_code = episodes.getLangCode();
        } else if (source instanceof Movie) {
            Movie movie = (Movie) source;
            content_id = movie.getId() + "";
            content_type = "movies";
            lang_code = movie.getLangCode();
        } else if (source instanceof MovieDetail){
            MovieDetail movie = (MovieDetail) source;
            content_id = movie.getId() + "";
            content_type = "movies";
            lang_code = movie.getLangCode();
        } else if (source instanceof MovieDetailResponse){
            MovieDetailResponse movie = (MovieDetailResponse) source;
            content_id = movie.getMovieDetails().getId() + "";
            content_type = "movies";
            lang_code = movie.getMovieDetails().getLangCode();
        }

        // A null or empty tag gives an empty string, not null.
        if (adURL != null && adURL.length() > 0) {
            // The user counts as type 1 only when logged in with at least one active pack; a
            // guest, or a user without packs, is 0.
            if (YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser() != null && YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser().getAllActivePacksCount() > 0) {
                user_type = "1";
            } else {
                user_type = "0";
            }

            // String.replace swaps every occurrence. Take a live EPG source with channel id 12: a
            // tag ending in c=[channel_id]&t=[timestamp] becomes c=12&t= followed by the current
            // epoch milliseconds. Placeholders absent from the tag are left alone.
            if (adURL.contains("[timestamp]")) {
                String stamp = String.valueOf(System.currentTimeMillis());
                adURL = adURL.replace("[timestamp]", stamp);
            }

            if (adURL.contains("[user_type]")) {
                adURL = adURL.replace("[user_type]", user_type);
            }

            if (adURL.contains("[lang_code]")) {
                adURL = adURL.replace("[lang_code]", lang_code);
            }

            if (adURL.contains("[content_type]")) {
                adURL = adURL.replace("[content_type]", content_type);
            }

            // This placeholder takes content_id even for sources that are not channels, so for a
            // movie it carries the movie id.
            if (adURL.contains("[channel_id]")) {
                adURL = adURL.replace("[channel_id]", content_id);
            }
            return adURL;
        }
        return "";
    }

    /**
     * Replaces the value of the device-id parameter in an ad tag with the stored advertising ID.
     * The parameter name rdid is preferred, and did is searched only when rdid is absent. For
     * example, in a=1&rdid=x&dnt=0 the text before rdid is kept, rdid= plus the ID is written, and
     * &dnt=0 is appended again. Devices other than Fire TV and Android TV, and tags with no such
     * parameter, come back unchanged.
     */
    public static String replaceIFA(Context context, String adTagURL) {
        try {
            String didParamName = "did";
            int indexOfDID = adTagURL.indexOf("rdid");

            if (indexOfDID == -1) {
                indexOfDID = adTagURL.indexOf("did");
            } else {
                didParamName = "rdid";
            }

            if (indexOfDID > -1) {
                System.out.println(indexOfDID);
                String substringBeforeDID = adTagURL.substring(0, indexOfDID);
                String substringFromDID = adTagURL.substring(indexOfDID);

                String removeDIDValueAndAfter = "";
                // Everything from the first ampersand after the parameter is kept. If there is
                // none, the parameter was last and nothing follows the new value.
                int amperIndexFromDID = substringFromDID.indexOf("&");
                if (amperIndexFromDID > -1) {
                    removeDIDValueAndAfter = substringFromDID.substring(substringFromDID.indexOf("&"));
                }

                // The ID is read from the preference that getAdvertisingId fills, so that method
                // must have run first. Until it has, the preference is null and the tag takes the
                // no-ID path.
                if (DeviceConfiguration.DEVICE_ID == Device.FIRETV) {
                    String advertisingID = PreferenceUtils.instance(context).getStringPreference("pref_key_advertising_id");
                    YuppLog.e("PlayerUtils", "#replaceIFA#FIRETV#advertisingID :: " + advertisingID);

                    if (advertisingID != null && !advertisingID.isEmpty()) {
                        return substringBeforeDID + didParamName + "=" + advertisingID + removeDIDValueAndAfter;
                    } else {
                        // Without an ID, dnt=0 is turned into dnt=1 and the existing did value is
                        // left in place.
                        if (adTagURL.contains("dnt=0")) {
                            adTagURL = adTagURL.replace("dnt=0", "dnt=1");
                        }
                    }
                } else if (DeviceConfiguration.DEVICE_ID == Device.ANDROIDTV) {
                    String advertisingID = PreferenceUtils.instance(context).getStringPreference("pref_key_advertising_id");
                    YuppLog.e("PlayerUtils", "#replaceIFA#ANDROIDTV#advertisingID :: " + advertisingID);

                    if (advertisingID != null && !advertisingID.isEmpty()) {
                        return substringBeforeDID + didParamName + "=" + advertisingID + removeDIDValueAndAfter;
                    } else {
                        if (adTagURL.contains("dnt=0")) {
                            adTagURL = adTagURL.replace("dnt=0", "dnt=1");
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Do Nothing
        }

        // Reached when no ID was substituted or an exception occurred. The returned tag may
        // include the dnt change.
        return adTagURL;
    }

    /**
     * Player kinds returned by getPlayerType.
     */
    public static final int UNIDENTIFIED_PLAYER = 0;
    public static final int LIVETV_PLAYER = 1;
    public static final int CATCHUPTV_PLAYER = 2;
    public static final int MOVIE_PLAYER = 3;
    public static final int TV_SHOW_PLAYER = 4;
    public static final int MOVIE_TRAILER_PLAYER = 5;


    /**
     * Classifies a source. EPG, ProgramEPG and Channel are live or catch-up according to their
     * live flag or stream type. Episodes are TV shows, and Movie, MovieDetail and TrailerInfo are
     * movies. Anything else, including MovieDetailResponse and null, is UNIDENTIFIED_PLAYER.
     */
    public static int getPlayerType(Object object) {
        int type = UNIDENTIFIED_PLAYER;
        if (object instanceof EPG) {
            if (((EPG) object).getStreamType().equalsIgnoreCase("live")) {
                type = LIVETV_PLAYER;
            } else {
                type = CATCHUPTV_PLAYER;
            }
        } else if (object instanceof ProgramEPG) {
            if (((ProgramEPG) object).isLive()) {
                type = LIVETV_PLAYER;
            } else {
                type = CATCHUPTV_PLAYER;
            }
        } else if (object instanceof Channel) {
            if (((Channel) object).getStreamType().equalsIgnoreCase("live")) {
                type = LIVETV_PLAYER;
            } else {
                type = CATCHUPTV_PLAYER;
            }
        } else if (object instanceof TVShowEpisodes) {
            type = TV_SHOW_PLAYER;
        } else if (object instanceof Movie || object instanceof MovieDetail ||object instanceof TrailerInfo) {
            type = MOVIE_PLAYER;
        }
        return type;
    }

    /**
     * Records the channel of a live-capable source as recently watched, keyed by channel id and
     * language code. For other types the database is opened and closed without writing. Any
     * exception is caught and dropped, so the caller gets no failure signal.
     */
    public static void saveResentChannel(Context context, Object object) {
        try {
            DatabaseHandler db = new DatabaseHandler(context);
            if (object instanceof EPG) {
                EPG epg = (EPG) object;
                db.addRecentChannel(epg.getChannelId(), epg.getLangCode());

            } else if (object instanceof Channel) {
                Channel channel = (Channel) object;
                db.addRecentChannel(channel.getChannelId(), channel.getLangCode());

            } else if (object instanceof ProgramEPG) {
                ProgramEPG epg = (ProgramEPG) object;
                db.addRecentChannel(epg.getChannelId(), epg.getLangCode());

            }
            // A new handler is created for each call and closed once the write is done.
            db.close();
        } catch (Exception e) {
        }
    }
    /**
     * Returns the channel id for channel-like sources and -1 for every other type, so callers must
     * check for -1 before using the id.
     */
    public static Integer getChannelID(Object object) {
        if (object instanceof Channel) {
            return ((Channel) object).getChannelId();
        }else if (object instanceof EPG) {
            return ((EPG) object).getChannelId();
        }else if (object instanceof ProgramEPG) {
            return ((ProgramEPG) object).getChannelId();
        }
        return -1;
    }
    /**
     * Image for dialogs and overlays: the black icon where present, with a Channel falling back to
     * its white icon when the black one is null. Returns null for unmatched types or if a getter
     * throws.
     */
    public static String getChannelImage(Object object) {
        String imageURL = null;
        try {
            if (object instanceof EPG) {
                EPG epg = (EPG) object;
                imageURL = epg.getBlackIconUrl();
            } else if (object instanceof ProgramEPG) {
                ProgramEPG epg = (ProgramEPG) object;
                imageURL = epg.getBlackIconUrl();
            } else if (object instanceof Channel) {
                Channel channel = (Channel) object;
                if (channel.getBlackIconUrl() != null) {
                       imageURL = channel.getBlackIconUrl();
                } else {
                       imageURL = channel.getWhiteIconUrl();
                }
            } else if (object instanceof SearchItem) {
                SearchItem item = (SearchItem) object;
                imageURL = item.getDisplay().getImageUrl();
            } else if (object instanceof UserFavAndWatchList) {
                UserFavAndWatchList uwList = (UserFavAndWatchList) object;
                imageURL = uwList.getTargetMap().getBlackIconUrl();
            }
        } catch (Exception e) {
        }
        return imageURL;
    }
    /**
     * Like getChannelImage, but it also covers movies and shows through their icon URLs and does
     * not fall back to the white icon for channels. Search hits and list entries give null here.
     */
    public static String getContentImageURL(Object object) {
        String imageURL = null;
        try {
            if (object instanceof EPG) {
                EPG epg = (EPG) object;
                imageURL = epg.getBlackIconUrl();
            }else if (object instanceof ProgramEPG) {
                ProgramEPG epg = (ProgramEPG) object;
                imageURL = epg.getBlackIconUrl();
            } else if (object instanceof Channel) {
                Channel channel = (Channel) object;
                imageURL = channel.getBlackIconUrl();
            } else if (object instanceof Movie) {
                Movie movie = (Movie) object;
                imageURL = movie.getIconUrl();
            }else if (object instanceof MovieDetail) {
                MovieDetail movieDetail = (MovieDetail) object;
                imageURL = movieDetail.getIconUrl();
            }else if (object instanceof MovieDetailResponse) {
                MovieDetailResponse movieDetailResponse = (MovieDetailResponse) object;
                imageURL = movieDetailResponse.getMovieDetails().getIconUrl();
            }
            else if (object instanceof TVShow) {
                TVShow show = (TVShow) object;
                imageURL = show.getIconUrl();
            } else if (object instanceof TVShowEpisodes) {
                TVShowEpisodes episodes = (TVShowEpisodes) object;
                imageURL = episodes.getIconUrl();
            }
        } catch (Exception e) {

        }
        return imageURL;
    }
    /**
     * Title for the player: the program name for channels and EPG entries, the item name for other
     * content, and the target's channel name for favourites. Unknown types give an empty string.
     */
    public static String getPlayerShowName(Object object) {
        String showTite = "";
        if (object instanceof Channel) {
            Channel channel = (Channel) object;
            showTite = channel.getProgramName();
        } else if (object instanceof EPG) {
            EPG epg = (EPG) object;
            showTite = epg.getProgramName();
        }else if (object instanceof Movie) {
            Movie movie = (Movie) object;
            showTite = movie.getName();
        }else if (object instanceof MovieDetail) {
            MovieDetail movieDetail = (MovieDetail) object;
            showTite = movieDetail.getName();
        }else if (object instanceof MovieDetailResponse) {
            MovieDetailResponse movieDetailResponse =(MovieDetailResponse) object;
            showTite = movieDetailResponse.getMovieDetails().getName();
        } else if (object instanceof ProgramEPG) {
            ProgramEPG program = (ProgramEPG) object;
            showTite = program.getName();
        } else if (object instanceof TVShow) {
            TVShow tvShow = (TVShow) object;
            showTite = tvShow.getName();
        } else if (object instanceof TVShowEpisodes) {
            TVShowEpisodes episodes = (TVShowEpisodes) object;
            showTite = episodes.getName();
        }else if(object instanceof UserFavAndWatchList){
            UserFavAndWatchList uwList = (UserFavAndWatchList) object;
            showTite = uwList.getTargetMap().getChannelName();
        }
        return showTite;
    }

    /**
     * Content code for the source. Models with a code return it; EPG returns its channel id, and
     * ProgramEPG and episodes return their own id, each as a string. Unknown types give an empty
     * string.
     */
    public static String getPlayerContentCode(Object object) {
        String contentCode = "";
        if (object instanceof Channel) {
            Channel channel = (Channel) object;
            contentCode = channel.getChannelCode();
        } else if (object instanceof EPG) {
            EPG epg = (EPG) object;
            contentCode = String.valueOf(epg.getChannelId());
        }else if (object instanceof Movie) {
            Movie movie = (Movie) object;
            contentCode = movie.getCode();
        }else if (object instanceof MovieDetail) {
            MovieDetail movieDetail = (MovieDetail) object;
            contentCode = movieDetail.getCode();
        }  else if (object instanceof MovieDetailResponse) {
            MovieDetailResponse movieDetailResponse = (MovieDetailResponse) object;
            contentCode = movieDetailResponse.getMovieDetails().getCode();
        } else if (object instanceof ProgramEPG) {
            ProgramEPG program = (ProgramEPG) object;
            contentCode = String.valueOf(program.getId());
        } else if (object instanceof TVShow) {
            TVShow tvShow = (TVShow) object;
            contentCode = tvShow.getCode();
        } else if (object instanceof TVShowEpisodes) {
            TVShowEpisodes episodes = (TVShowEpisodes) object;
            contentCode = String.valueOf(episodes.getId());
        }
        return contentCode;
    }
    /**
     * Numeric id of the played item, or -1 if there is none. Channels and EPG entries give their
     * program id only when it is not null, so a channel without a current program stays at -1.
     */
    public static int getPlayItemId(Object object) {
        int imageID = -1;
        if (object instanceof Channel) {
            Channel channel = (Channel) object;
            if (channel.getProgramId() != null) {
                imageID = channel.getProgramId();
            }
        } else if (object instanceof EPG) {
            EPG epg = (EPG) object;
            if (epg.getProgramId() != null) {
                imageID = epg.getProgramId();
            }
        } else if (object instanceof Movie) {
            Movie movie =(Movie) object;
            imageID = movie.getId();
        } else if (object instanceof MovieDetail) {
            MovieDetail detail =(MovieDetail) object;
            imageID = detail.getId();
        }
        else if (object instanceof MovieDetailResponse) {
            MovieDetailResponse detailResponse =(MovieDetailResponse) object;
            imageID = detailResponse.getMovieDetails().getId();
        } else if (object instanceof ProgramEPG) {
            ProgramEPG channel = (ProgramEPG) object;
            imageID = channel.getId();
        } else if (object instanceof TVShow) {
            TVShow tvShow = (TVShow) object;
            imageID = tvShow.getId();
        } else if (object instanceof TVShowEpisodes) {
            TVShowEpisodes episodes = (TVShowEpisodes) object;
            imageID = episodes.getId();
        }
        return imageID;
    }

    /**
     * Secondary line of text: the description for channels, the channel description for EPG
     * entries, and the channel name for programs. Movies give an empty string explicitly, as do
     * unmatched types.
     */
    public static String getPlayerSubtitle(Object object) {
        String subtitle = "";
        if (object instanceof Channel) {
            Channel channel = (Channel) object;
            subtitle = channel.getDescription();
        } else if (object instanceof EPG) {
            EPG epg = (EPG) object;
            subtitle = epg.getChannelDescription();
        }else if (object instanceof Movie) {
            subtitle = "";
        }else if (object instanceof MovieDetail) {
            subtitle = "";
        } else if (object instanceof ProgramEPG) {
            ProgramEPG program = (ProgramEPG) object;
            subtitle = program.getChannelName();
        } else if (object instanceof TVShow) {
            TVShow tvShow = (TVShow) object;
            subtitle = tvShow.getDescription();
        } else if (object instanceof TVShowEpisodes) {
            TVShowEpisodes episodes = (TVShowEpisodes) object;
            subtitle = episodes.getSubtitle();
        } else if (object instanceof UserFavAndWatchList) {
            UserFavAndWatchList uwList = (UserFavAndWatchList) object;
            subtitle = uwList.getDescription();
        }
        return subtitle;
    }

    /**
     * Live channel-like sources show the channel name; catch-up ones show a date and time range
     * from getCatchUpDescription. The live test comes from getPlayerType, so it follows the same
     * stream type and live flag rules.
     */
    public static String getPlayerDescription(Object object) {
        String description = "";
        int playerType = getPlayerType(object);
        boolean isLive = playerType == LIVETV_PLAYER;

        if (object instanceof Channel) {
            Channel channel = (Channel) object;
            description = isLive ? channel.getChannelName() : getCatchUpDescription(object);
        } else if (object instanceof EPG) {
            EPG epg = (EPG) object;
            description = isLive ? epg.getChannelName() : getCatchUpDescription(object);
        }else if (object instanceof Movie) {
            description = "";
        }else if (object instanceof MovieDetail) {
            description = "";
        }else if (object instanceof ProgramEPG) {
            ProgramEPG program = (ProgramEPG) object;
            description = isLive ? program.getChannelName() : getCatchUpDescription(object);
        } else if (object instanceof TVShow) {
            TVShow tvShow = (TVShow) object;
            description = tvShow.getDescription();
        } else if (object instanceof TVShowEpisodes) {
            TVShowEpisodes episodes = (TVShowEpisodes) object;
            description = episodes.getTvShowName();
        }
        return description;
    }
    /**
     * Builds a string shaped as ordinal date, " | ", start time, " - ", end time, with both times
     * formatted in the channel's time zone. Start and end come from the program fields of the
     * source. Unmatched types give an empty string.
     */
    private static String getCatchUpDescription(Object object) {
        String description = "";
        if (object instanceof Channel) {
            Channel channelInfo = (Channel) object;
            description = DateUtils.getOrdinalIndicatorDate(channelInfo.getProgramStartTime())
                    + " | "
                    + DateUtils.millisecondsTo24HourFormat(channelInfo.getProgramStartTime(), channelInfo.getChannelTimeZone())
                    + " - "
                    + DateUtils.millisecondsTo24HourFormat(channelInfo.getProgramEndTime(), channelInfo.getChannelTimeZone());
        } else if (object instanceof ProgramEPG) {
            ProgramEPG channelInfo = (ProgramEPG) object;
            description = DateUtils.getOrdinalIndicatorDate(channelInfo.getStartTime())
                    + " | "
                    + DateUtils.millisecondsTo24HourFormat(channelInfo.getStartTime(), channelInfo.getChannelTimeZone())
                    + " - "
                    + DateUtils.millisecondsTo24HourFormat(channelInfo.getEndTime(), channelInfo.getChannelTimeZone());


        } else if (object instanceof EPG) {
            EPG channelInfo = (EPG) object;
            description = DateUtils.getOrdinalIndicatorDate(channelInfo.getProgramStartTime())
                    + " | "
                    + DateUtils.millisecondsTo24HourFormat(channelInfo.getProgramStartTime(), channelInfo.getChannelTimeZone())
                    + " - "
                    + DateUtils.millisecondsTo24HourFormat(channelInfo.getProgramEndTime(), channelInfo.getChannelTimeZone());
        }
        return description;
    }


    /**
     * Turns a continue-watching or favourite entry into a getEntityDetail request. TV show entries
     * are looked up as episodes by content id, and "live" entries as channels by code. EPG entries
     * are looked up by content id under their own content type, and all others by content code. On
     * success the fetched details are replayed through getStreamResponse; on failure the Error is
     * reported against the original entry.
     */
    private static void getEntityDetails(Object sourceObj, StatusListener statusListener) {

        String entity = null;
        String identifier = null;
        String identifierType = null;
        if (sourceObj instanceof ContinueWatching) {
            ContinueWatching continueWatching = (ContinueWatching) sourceObj;

            ContinueWatching.TargetInfo targetInfo = continueWatching.getTargetInfo();
            if (targetInfo.getContentType().equalsIgnoreCase(ContentType.TVSHOW.getValue())){
                entity = "episode";
                identifier = targetInfo.getContentId().toString();
                identifierType = "id";
            }else {
                ContinueWatching.TargetMap targetMap = continueWatching.getTargetMap();
                if (targetInfo.getContentType().equalsIgnoreCase("live")){
                    entity = "channel";
                    // Continue-watching entries read the channel code from their target map, while
                    // favourites take the content code from their target info.
                    identifier = targetMap.getChannelCode();
                    identifierType = "code";
                }else if (targetInfo.getContentType().equalsIgnoreCase(ContentType.EPG.getValue())){
                    entity = targetInfo.getContentType();
                    identifier = targetInfo.getContentId().toString();
                    identifierType = "id";
                }else {
                    entity = targetInfo.getContentType();
                    identifier = targetInfo.getContentCode();
                    identifierType = "code";
                }

            }
        } else if (sourceObj instanceof UserFavAndWatchList) {
            UserFavAndWatchList userFavAndWatchList = (UserFavAndWatchList) sourceObj;
            UserFavAndWatchList.TargetInfo targetInfo = userFavAndWatchList.getTargetInfo();
            if (targetInfo.getContentType().equalsIgnoreCase(ContentType.TVSHOW.getValue())){
                entity = "episode";
                identifier = targetInfo.getContentId().toString();
                identifierType = "id";
            }else {
                UserFavAndWatchList.TargetInfo targetInfo1 = userFavAndWatchList.getTargetInfo();
                if (targetInfo.getContentType().equalsIgnoreCase("live")){
                    entity = "channel";
                    identifier = targetInfo1.getContentCode();
                    identifierType = "code";
                }else if (targetInfo.getContentType().equalsIgnoreCase(ContentType.EPG.getValue())){
                    entity = targetInfo.getContentType();
                    identifier = targetInfo.getContentId().toString();
                    identifierType = "id";
                }else {
                    entity = targetInfo.getContentType();
                    identifier = targetInfo.getContentCode();
                    identifierType = "code";
                }
            }
        }
        YuppTVSDK.getInstance().getMediaManager().getEntityDetail(entity, identifier, identifierType, new MediaCatalogManager.MediaCatalogCallback<WrapperDetailResponse>() {
            @Override
            public void onSuccess(WrapperDetailResponse responseData) {
                setFav(responseData.isFavourite());
                YuppLog.e("Player  getEntityDetail ", "isFavourite :: " + getFav());
                // Unlike the search path, a returned Channel keeps its own stream type, so the
                // live or catch-up choice follows what the server sent.
                PlayerUtils.getStreamResponse(responseData.getDetails(), statusListener);

            }

            @Override
            public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                statusListener.onResponseReceived(sourceObj, error);
            }
        });
    }

    /**
     * Resume position in milliseconds from a movie or episode StreamResponse. Any other response
     * type, or a seek value that is not positive, gives 0.
     */
    public static int getSeekPosition(Object sourceObj) {

        int position = 0;
        if (sourceObj instanceof StreamResponse) {
            StreamResponse streamResponse = (StreamResponse) sourceObj;
            SeekInfo seekInfo = streamResponse.getContinueWatchInfo().getSeekInfo();
            if (seekInfo.getSeekInMilliSec() > 0) {
                position = seekInfo.getSeekInMilliSec();
            }
        }
        return position;
    }
    /**
     * Returns the first ad's URL when ads are enabled and the list has a non-null first entry. In
     * all other cases, including a null AdDetails, it returns null. Only the first ad is ever
     * used.
     */
    public static String getAdUrl(AdDetails adDetails) {
        if (adDetails!=null && adDetails.getShowAds() && adDetails.getAds()!=null && adDetails.getAds().size()>0 && adDetails.getAds().get(0) != null){
           return adDetails.getAds().get(0).getAdUrl();
        }else {
            return null;
        }
    }
    /**
     * Shows the preview-exhausted dialog with subscribe, sign-in, sign-up, verify and browse
     * actions. Button handlers set isActionClicked, so onDismiss goes home only when the dialog
     * was closed without pressing a button.
     */
    public static void showPreviewLimitExceededPopUp(Object object, String message, boolean isMobileVerifyed, FragmentActivity mActivity, String screenSource) {
        HashMap<String, String> dialogData = new HashMap<>();
        // The dialog data map holds only strings, so flags are passed as the strings "true" and
        // "false".
        dialogData.put("dialog_key_stream_is_mobile_verified", isMobileVerifyed ? "true" : "false");
        dialogData.put("dialog_key_image_url", PlayerUtils.getChannelImage(object));
        dialogData.put("dialog_key_heading", "Your preview limit has been exhausted!!");
        dialogData.put("dialog_key_message", message);
        dialogData.put("dialog_key_set_cancelable", "true");

        NavigationUtils.showDialog(mActivity, DialogType.DIALOG_STREAM_MESSAGE, dialogData, new DialogListener() {
            // Kept inside the listener, so each dialog instance tracks its own clicks.
            boolean isActionClicked=false;
            @Override
            public void onButtonClicked(Button button) {
                isActionClicked=true;
                if (button.getTag()!=null){
                    String tag = (String)button.getTag();
                    if (tag.equalsIgnoreCase(mActivity.getResources().getString(R.string.action_subscribe))){
                        NavigationUtils.navigateToPackages(mActivity, AnalyticsUtils.EVENT_PLAYER);
                        if (mActivity instanceof MainActivity) {
                            ((MainActivity) mActivity).exitPlayer();
                        }
                        // Subscribe returns early, which skips the region-dependent player close
                        // below; only a MainActivity exits its player here.
                        return;
                    }else if (tag.equalsIgnoreCase(mActivity.getResources().getString(R.string.action_sign_in))) {

                        mbundle = new Bundle();
                        mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, Constants.SOURCE_PLAYER);
                        CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_SIGNIN_CLICK, mbundle);

                        NavigationUtils.navigateToSignIn(mActivity, ScreenType.SIGNIN_PLAYER_DIALOG.getValue(),Constants.SOURCE_PLAYER);
                    } else if (tag.equalsIgnoreCase(mActivity.getResources().getString(R.string.action_sign_up))) {

                        NavigationUtils.navigateToSignUp(mActivity,Constants.SOURCE_PLAYER);

                        mbundle = new Bundle();
                        mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, Constants.SOURCE_PLAYER);
                        CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_SIGNUP_CLICK, mbundle);
                    } else if (tag.equalsIgnoreCase(mActivity.getResources().getString(R.string.action_continue_browsing))) {

                        // Outside India, continue browsing goes home only when the player was
                        // opened from an app recommendation; in India it always goes home.
                        if (!Constants.isIndia()) {
                            if (screenSource != null && screenSource.equalsIgnoreCase(AnalyticsUtils.SCREEN_SOURCE_APP_RECOMMENDATION)) {
                                NavigationUtils.navigateToHome(mActivity);
                            }
                        } else {
                            NavigationUtils.navigateToHome(mActivity);
                        }
                    } else if (tag.equalsIgnoreCase(mActivity.getResources().getString(R.string.action_verify))) {

                        User user = YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser();
                        // A user with a mobile number goes to verification; one without goes to
                        // the screen for entering a number.
                        if (user.getMobile() != null && !user.getMobile().isEmpty()) {
                            NavigationUtils.navigateToUpdateMobile(mActivity, ScreenType.MOBILE_VERIFY,Constants.SOURCE_PLAYER);
                        } else {
                            NavigationUtils.navigateToUpdateMobile(mActivity, ScreenType.UPDATE_MOBILE,Constants.SOURCE_PLAYER);
                        }

                        mbundle = new Bundle();
                        mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, Constants.SOURCE_PLAYER);
                        CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_OTPVERIFICATION, mbundle);
                    }

                    // Outside India every button other than subscribe closes the player. A
                    // PlayerActivity finishes; any other activity is treated as a MainActivity and
                    // its player is exited. In India the player stays open.
                    if (!Constants.isIndia()) {
                        if (mActivity instanceof PlayerActivity) {
                            ((PlayerActivity) mActivity).finish();
                        }else {
                            ((MainActivity) mActivity).exitPlayer();
                        }
                    }
                }
            }

            @Override
            public void onDismiss() {
                if (!isActionClicked){
                    NavigationUtils.navigateToHome(mActivity);
                }
            }
        });
    }

    /**
     * Variant without a caller message. It tells the dialog whether the stream is live, sends no
     * analytics, and passes a null source to sign-in and sign-up. After any button except
     * subscribe, the player closes in every region.
     */
    public static void showPreviewLimitExceededPopUp(Object object, FragmentActivity mActivity, String screenSource) {
        HashMap<String, String> dialogData = new HashMap<>();
        // The live flag comes from getPlayerType, so catch-up and VOD sources both send false.
        dialogData.put("dialog_key_stream_is_live", getPlayerType(object) == LIVETV_PLAYER ? "true" : "false");
        dialogData.put("dialog_key_stream_is_mobile_verified", "false");
        dialogData.put("dialog_key_image_url", PlayerUtils.getChannelImage(object));
        dialogData.put("dialog_key_message", "Your preview limit has been exhausted!!");
        dialogData.put("dialog_key_set_cancelable", "true");

        NavigationUtils.showDialog(mActivity, DialogType.DIALOG_STREAM_MESSAGE, dialogData, new DialogListener() {
            boolean isActionClicked=false;
            @Override
            public void onButtonClicked(Button button) {
                isActionClicked=true;
                if (button.getTag()!=null){
                    String tag = (String)button.getTag();
                    if (tag.equalsIgnoreCase(mActivity.getResources().getString(R.string.action_subscribe))){
                        NavigationUtils.navigateToPackages(mActivity, AnalyticsUtils.EVENT_PLAYER);
                        if (mActivity instanceof MainActivity) {
                            ((MainActivity) mActivity).exitPlayer();
                        }
                        return;
                    }else if (tag.equalsIgnoreCase(mActivity.getResources().getString(R.string.action_sign_in))) {
                        NavigationUtils.navigateToSignIn(mActivity, ScreenType.SIGNIN_PLAYER_DIALOG.getValue(),null);
                    } else if (tag.equalsIgnoreCase(mActivity.getResources().getString(R.string.action_sign_up))) {
                        NavigationUtils.navigateToSignUp(mActivity,null);
                    } else if (tag.equalsIgnoreCase(mActivity.getResources().getString(R.string.action_continue_browsing))) {
                        if (screenSource!=null && screenSource.equalsIgnoreCase(AnalyticsUtils.SCREEN_SOURCE_APP_RECOMMENDATION)){
                            NavigationUtils.navigateToHome(mActivity);
                        }
                    }
                    if (mActivity instanceof PlayerActivity) {
                        ((PlayerActivity) mActivity).finish();
                    }else {
                        ((MainActivity) mActivity).exitPlayer();
                    }
                }
            }

            @Override
            public void onDismiss() {
                // When dismissed without a button, app-recommendation sources go home; all others
                // close the player the same way as after a button.
                if (!isActionClicked){
                    if (screenSource!=null && screenSource.equalsIgnoreCase(AnalyticsUtils.SCREEN_SOURCE_APP_RECOMMENDATION)){
                        NavigationUtils.navigateToHome(mActivity);
                    }else {
                        if (mActivity instanceof PlayerActivity) {
                            ((PlayerActivity) mActivity).finish();
                        }else {
                            ((MainActivity) mActivity).exitPlayer();
                        }
                    }
                }
            }
        });
    }
    /**
     * Formats a duration in seconds as its largest non-zero unit only, dropping the rest. "3725"
     * gives hours 1, so "1 hours"; "125" gives minutes 2, so "2 minutes"; "45" gives "45 seconds".
     * A null or non-numeric string makes Long.parseLong throw, and the exception reaches the
     * caller.
     */
    public static String getFormattedDuration(String duration) {
       int dur= (int)Long.parseLong(duration);
        int hours = dur / 3600;
        int  remainder = dur - hours * 3600;
        int minutes = remainder / 60;
        remainder = remainder - minutes * 60;
        int seconds = remainder;

        if (hours > 0)
        return   "".concat(hours+" hours");
        if (minutes > 0)
            return   "".concat(minutes+" minutes");
        return   "".concat(seconds+" seconds");
    }

    /**
     * Callback for the results of this class. onResponseReceived gets the source object and a
     * result of any type: a stream response, an Error, a TrailerInfo or a list. artUrl gets
     * artwork, with isBG true for background images and false for channel icons.
     */
    public interface  StatusListener{
        void onResponseReceived(Object object, Object object2);
        void artUrl(String url, boolean isBG);
    }

    /**
     * Channel code of the latest autoplay schedule request. It is public and static, so every
     * caller shares it. getChannelStreamURL uses its own local of the same name and does not touch
     * this field.
     */
    public static String channelCode;
    private static int HEADER_ID =0;

    /**
     * Refreshes the stored advertising ID that replaceIFA reads. The preference is cleared first,
     * so a stale ID is not used while the new one is fetched. On Android TV the lookup runs in a
     * background task, and the preference stays null until it finishes. Fire TV reads secure
     * settings directly. Any other device, or any exception, leaves the preference null.
     */
    public void getAdvertisingId(Context context) {
        try {
            PreferenceUtils.instance(context).setStringPreference("pref_key_advertising_id", null);

            if (DeviceConfiguration.DEVICE_ID == Device.ANDROIDTV) {

                new GetAndroidTVAdvertisingID(context).execute();

            } else if (DeviceConfiguration.DEVICE_ID == Device.FIRETV) {

                // Fire OS keeps the advertising settings in secure settings; failures here are ignored
                try {
                    ContentResolver contentResolver = context.getContentResolver();
                    // limit_ad_tracking must exist and be 0 for the ID to be used. A missing
                    // setting makes getInt throw, which is caught and leaves the preference null.
                    boolean limitAdTracking = (Settings.Secure.getInt(contentResolver, "limit_ad_tracking") != 0);

                    YuppLog.e("PlayerUtils", "#getAdvertisingId#FIRETV#limitAdTracking :: " + limitAdTracking);

                    if (!limitAdTracking) {
                        String advertisingID = Settings.Secure.getString(contentResolver, "advertising_id");

                        YuppLog.e("PlayerUtils", "#replaceIFA#FIRETV#advertisingID :: " + advertisingID);
                        // An empty ID string is stored as null, so replaceIFA sees the same value
                        // for a missing ID and an empty one.
                        if (advertisingID != null && !advertisingID.isEmpty()) {
                            PreferenceUtils.instance(context).setStringPreference("pref_key_advertising_id", advertisingID);
                        } else {
                            PreferenceUtils.instance(context).setStringPreference("pref_key_advertising_id", null);
                        }
                    } else {
                        PreferenceUtils.instance(context).setStringPreference("pref_key_advertising_id", null);
                    }
                } catch (Exception e) {
                }
            } else {
                PreferenceUtils.instance(context).setStringPreference("pref_key_advertising_id", null);
            }
        } catch (Exception e) {
            PreferenceUtils.instance(context).setStringPreference("pref_key_advertising_id", null);
        }
    }

    /**
     * Fetches the Play services advertising ID off the main thread, because that call blocks. The
     * context is held weakly, so the task does not keep it alive; if it has already been
     * collected, nothing is stored.
     */
    private static class GetAndroidTVAdvertisingID extends AsyncTask<Void, Void, Void> {
        private WeakReference<Context> mContextWeakReference;

        GetAndroidTVAdvertisingID(Context context) {
            mContextWeakReference = new WeakReference<>(context);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Context context = mContextWeakReference.get();
            if (context != null) {
                AdvertisingIdClient.Info adInfo = null;
                try {
                    // Any failure here leaves adInfo null.
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String advertisingID;
                try {
                    // If adInfo is null, this access throws and the catch stores null, so a failed
                    // lookup ends with a null preference.
                    boolean limitAdTracking = adInfo.isLimitAdTrackingEnabled();

                    YuppLog.e("PlayerUtils", "#getAdvertisingId#ANDROIDTV#limitAdTracking :: " + limitAdTracking);

                    // When the user limits ad tracking, null is stored instead of the ID.
                    if (!limitAdTracking)
                        advertisingID = adInfo.getId();
                    else
                        advertisingID =  null;
                } catch (Exception e) {
                    advertisingID = null;
                }
                // Runs on the background thread and writes the preference whatever the outcome,
                // either the ID or null.
                PreferenceUtils.instance(context).setStringPreference("pref_key_advertising_id", advertisingID);
            }
            return null;
        }
    }
}
