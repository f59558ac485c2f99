/*
 * Searches users of one role through the API. A SearchRequest holds the criteria and turns them
 * into bracketed filter query parameters through toQueryParams; it is Parcelable so it can travel
 * in a Parcel. The task's callApi sends the role path and those parameters to
 * ApiService.searchUsers. deliver is empty, so the list of found users reaches only the callback.
 */
package fr.evtania.android.api;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;

public class SearchTask extends ApiTask<SearchTask.SearchRequest, List<User>> {
    /**
     * Search criteria; a null Integer, String or Boolean field means that filter is not applied,
     * and for the Boolean fields only true adds a filter.
     */
    public static class SearchRequest implements Parcelable {
        public short role;
        public List<Integer> serviceIds;
        /**
         * Latitude at index 0, longitude at index 1.
         */
        public double[] location;
        public String address;
        public Integer distance;
        public Boolean hasRatings;
        public Boolean certified;
        public Boolean conveyed;
        public List<String> availabilityDays;
        /**
         * Page size and start index; the no-argument constructor sets them to 20 and 0.
         */
        public int limit;
        public int offset;

        /**
         * Starts from the no-argument defaults, so serviceIds already exists for the add, and it
         * sets a distance filter of 10.
         */
        public static SearchRequest create(short role, int searchServiceId, double[] location) {
            SearchRequest request = new SearchRequest();
            request.role = role;
            request.serviceIds.add(searchServiceId);
            request.location = location;
            request.distance = 10;
            return request;
        }

        public Map<String, String> toQueryParams() {
            Map<String, String> params = new HashMap<String, String>();

            // Each service id gets its own indexed key; ids 3 and 5 become
            // filters[services.id][0]=3 and filters[services.id][1]=5.
            int i = 0;
            for (int serviceId : serviceIds) {
                params.put(
                        "filters[services.id][" + Integer.toString(i) + "]",
                        Integer.toString(serviceId)
                );
                i++;
            }
            if (location != null) {
                params.put("filters[latitude]", Double.toString(location[0]));
                params.put("filters[longitude]", Double.toString(location[1]));
            }
            if (address != null) {
                params.put("filters[address]", address);
            }
            if (distance != null) {
                params.put("filters[distance]", Integer.toString(distance));
            }
            if (hasRatings != null && hasRatings) {
                params.put("filters[receivedRatings.id]", "notnull");
            }
            if (certified != null && certified) {
                params.put("filters[certified]", "1");
            }
            if (conveyed != null && conveyed) {
                params.put("filters[conveyed]", "1");
            }

            // Resets the counter so the day keys are indexed from 0, independently of the service
            // keys.
            i = 0;
            for (String dayName : availabilityDays) {
                params.put(
                        "filters[avalaibilities.day][" + Integer.toString(i) + "]",
                        dayName
                );
                i++;
            }
            // The paging parameters are always sent, even at their defaults.
            params.put("limit", Integer.toString(limit));
            params.put("offset", Integer.toString(offset));

            // Every search asks for descending order on the premium field.
            params.put("order_by[entity.premium]", "desc");

            return params;
        }

        // 1: service requester, 2: service provider
        public String getRolePath() {
            // Unlike ApiClient.getRolePath, any role other than 1 or 2 yields an empty path
            // instead of servicerequesters.
            switch(role) {
                case 1:
                    return "servicerequesters";
                case 2:
                    return "serviceproviders";
            }
            return "";
        }

        public SearchRequest() {
            serviceIds = new ArrayList<Integer>();
            availabilityDays = new ArrayList<String>();
            limit = 20;
            offset = 0;
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them; each nullable value is
         * preceded by a 1 or 0 presence flag, and each list by its size.
         */
        public SearchRequest(Parcel parcel) {
            role = (short)parcel.readInt();
            boolean hasServices = parcel.readInt() == 1;
            if (hasServices) {
                serviceIds = new ArrayList<Integer>();
                // Counts down from the written size and reads that many ids.
                for (int i = parcel.readInt(); i > 0; i--) {
                    serviceIds.add(parcel.readInt());
                }
            }
            // createDoubleArray restores a null location when null was written.
            location = parcel.createDoubleArray();
            address = parcel.readString();
            if (parcel.readInt() == 1) {
                distance = parcel.readInt();
            }
            if (parcel.readInt() == 1) {
                hasRatings = parcel.readInt() == 1;
            }
            if (parcel.readInt() == 1) {
                certified = parcel.readInt() == 1;
            }
            if (parcel.readInt() == 1) {
                conveyed = parcel.readInt() == 1;
            }
            boolean hasDays = parcel.readInt() == 1;
            if (hasDays) {
                availabilityDays = new ArrayList<String>();
                for (int i = parcel.readInt(); i > 0; i--) {
                    availabilityDays.add(parcel.readString());
                }
            }
            limit = parcel.readInt();
            offset = parcel.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            // role is widened to int here and narrowed back to short when read.
            parcel.writeInt(role);
            parcel.writeInt(serviceIds != null ? 1 : 0);
            if (serviceIds != null) {
                parcel.writeInt(serviceIds.size());
                for (int serviceId : serviceIds) {
                    parcel.writeInt(serviceId);
                }
            }
            parcel.writeDoubleArray(location);
            parcel.writeString(address);
            // Writes a presence flag of 1 followed by the value, or 0 alone, so a null distance
            // takes one int.
            parcel.writeInt(distance != null ? 1 : 0);
            if (distance != null) {
                parcel.writeInt(distance);
            }
            parcel.writeInt(hasRatings != null ? 1 : 0);
            if (hasRatings != null) {
                // A set Boolean takes two ints: the presence flag, then 1 or 0 for the value.
                parcel.writeInt(hasRatings ? 1 : 0);
            }
            parcel.writeInt(certified != null ? 1 : 0);
            if (certified != null) {
                parcel.writeInt(certified ? 1 : 0);
            }
            parcel.writeInt(conveyed != null ? 1 : 0);
            if (conveyed != null) {
                parcel.writeInt(conveyed ? 1 : 0);
            }

            parcel.writeInt(availabilityDays != null ? 1 : 0);
            if (availabilityDays != null) {
                parcel.writeInt(availabilityDays.size());
                for (String dayName : availabilityDays) {
                    parcel.writeString(dayName);
                }
            }
            parcel.writeInt(limit);
            parcel.writeInt(offset);
        }

        /**
         * Required by Parcelable; it rebuilds a request through the Parcel constructor.
         */
        public static final Parcelable.Creator<SearchRequest> CREATOR = new Creator<SearchRequest>() {
            @Override
            public SearchRequest createFromParcel(Parcel parcel) {
                return new SearchRequest(parcel);
            }

            @Override
            public SearchRequest[] newArray(int i) {
                return new SearchRequest[i];
            }
        };
    }

    public SearchTask(Context context, ApiCallback<List<User>> callback) {
        super(context, callback);
    }

    @Override
    protected void deliver(ApiResult<List<User>> result) {

    }

    @Override
    protected List<User> callApi(ApiService apiService, SearchRequest searchRequest) throws RetrofitError {
        // The role decides the URL segment, and the criteria become the query string.
        return apiService.searchUsers(searchRequest.getRolePath(), searchRequest.toQueryParams());
    }
}
