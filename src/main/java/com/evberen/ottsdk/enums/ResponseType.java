package com.evberen.ottsdk.enums;

/**
 * Tells a manager's callback how to read an answer (object, array or encoded envelope) and which
 * model it maps onto. The constants carry no value; only their identity matters.
 */
public enum ResponseType {
    // media catalog
    PageResponse,
    PageSectionDataResponse,
    PageSectionResponse,
    PlayerResponse,
    EncryptedStreamResponse,
    NextVideoResponse,
    NextProgramResponse,
    EPGResponse,
    EPGForTVResponse,
    EPGResponseDirect,
    EPGChannelResponse,
    EPGProgramsResponse,
    EPGUserProgramPrefResponse,
    SearchResultsResponse,
    SearchCategoryResults,
    SearchSortingResults,
    FormDataResponse,
    SubmitFormResponse,
    UserWatchListResponse,
    EncryptedUploadDetailsResponse,
    UploadUpdateDetailsResponse,
    deleteContentFromContinueWatchingResponse,
    UploadCategoriesResponse,
    ContentFiltersResponse,
    ContentFiltersWithImageResponse,
    updateOfflineDownload,
    offlineDownloadSalientDelete,
    UpdateRecordingResponse,
    AllBottomTemplates,
    BottomTemplate,
    BottomTemplateInfoResponse,
    BottomTemplateInfoResponseJson,
    PlayListResponse,
    PlayListActionResponse,
    PlayListsDataResponse,
    GroupListsDataResponse,
    ServermessageResponse,
    MonthWeeksInfoResponse,
    MonthsInfoResponse,
    ViewingOptionsResponse,
    TargetPathByChannelIDResponse,
    DeeplinkInfoResponse,
    // application
    LocationInfoResponse,
    ConfigDataResponse,
    SystemFeaturesResponse,
    CountriesListResponse,
    RemoteChannelsResponse,
    // user
    UserLoginResponse,
    UserLogoutResponse,
    UserObjectResponse,
    UserArrayResponse,
    UserSignUpResponse,
    EncryptedUserResponse,
    EncryptedUserSignUpResponse,
    SignUpWithPaymentResponse,
    // ott part (UserApiManagerImpl)
    ActivatePackages
}
