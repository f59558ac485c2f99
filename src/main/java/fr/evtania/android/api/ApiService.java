/*
 * Retrofit interface for the REST endpoints; ApiTask builds an implementation from ApiClient's
 * adapter, and each task subclass calls one or more of these methods. The methods return their
 * bodies directly instead of using callbacks, so they block and are invoked from the background
 * step of an ApiTask. Calls that act on the signed-in user take an Authorization header built by
 * ApiClient.getAuthorizationHeader.
 */
package fr.evtania.android.api;

import java.util.List;
import java.util.Map;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;

public interface ApiService {
    @POST("/users/requests/passwords")
    Response requestPasswordReset(@Body PasswordResetRequest passwordResetRequest);

    @POST("/login_check")
    AuthResponse login(@Body LoginRequest loginRequest);

    /**
     * The {role_path} segment, such as serviceproviders or servicerequesters, selects the
     * collection the account is created in.
     */
    @POST("/{role_path}")
    AuthenticatedUser register(@Path(value = "role_path") String rolePath, @Body UserSignupRequest signupRequest);

    /**
     * The criteria are appended as query parameters; SearchRequest.toQueryParams builds them with
     * bracketed filter keys.
     */
    @GET("/{searched_user_type}")
    List<User> searchUsers(
            @Path(value = "searched_user_type") String rolePath,
            @QueryMap Map<String, String> criteria
    );

    @GET("/{searched_user_type}/{user_id}")
    User getUser(
            @Header(value = "Authorization") String authorizationHeader,
            @Path(value = "searched_user_type") String rolePath,
            @Path(value = "user_id") long userId
    );

    @PUT("/{user_type}/{user_id}")
    User updateUser(
            @Header(value = "Authorization") String authorizationHeader,
            @Path(value = "user_type") String rolePath,
            @Path(value = "user_id") long userId,
            @Body UserRequestBase request
    );

    /**
     * Both ids are sent as filters, which narrows the result to ratings received by userId and
     * written by createdBy.
     */
    @GET("/ratings")
    List<Review> getRatings(
            @Header(value = "Authorization") String authorizationHeader,
            @Query(value = "filters[ratedUser]") long userId,
            @Query(value = "filters[createdBy]") long createdBy
    );

    @POST("/ratings")
    Review createRating(
            @Header(value = "Authorization") String authorizationHeader,
            @Body RatingRequest newRatingRequest
    );

    @GET("/conversations")
    List<Conversation> getConversations(
            @Header(value = "Authorization") String authorizationHeader
    );

    @GET("/conversations/{conversation_id}")
    Conversation getConversation(
            @Header(value = "Authorization") String authorizationHeader,
            @Path(value = "conversation_id") long conversationId
    );

    @POST("/conversations")
    Conversation createConversation(
            @Header(value = "Authorization") String authorizationHeader,
            @Body ConversationRequest conversationRequest
    );
}
