/*
 * Fetches the departure or arrival board for one airport from the backend and hands the parsed
 * flights to an AirportPage. doInBackground takes an airport ID and a direction string and issues
 * a blocking GET to airport/{id}/{type}. On status 200 it parses the body into the flightContent
 * field, then returns the status and body as a MyResponse. onPostExecute reads that same
 * flightContent and the type field, so both are state shared between the two methods, and routes
 * the content to updateDepartures or updateArrivals. The CountDownLatch from the constructor is
 * counted down at the end of onPostExecute whatever the status.
 */
package com.draranix.volvo.Api;

import com.draranix.volvo.Activity.Metro.AirportPage;
import com.draranix.volvo.Entity.Airline;
import com.draranix.volvo.Entity.Airport;
import com.draranix.volvo.Entity.Flight;
import com.draranix.volvo.Entity.FlightContent;
import com.draranix.volvo.Global.L;
import com.draranix.volvo.Global.T;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchFlights extends VVApi<Object, Void, VVApi.MyResponse> {

    /**
     * Expected values of params[1]; onPostExecute compares type against these two strings to
     * choose the AirportPage update, so any other value still fetches but updates nothing.
     */
    public static final String DEPARTURE = "departure";
    public static final String ARRIVAL = "arrival";
    public AirportPage airportPage = null;
    /**
     * Counted down once in each onPostExecute call, for non-200 results as well as 200.
     */
    private CountDownLatch latch = null;
    /**
     * Starts empty and is replaced only when the response is 200, so a non-200 or failed request
     * leaves an empty FlightContent here.
     */
    private FlightContent flightContent = new FlightContent();
    /**
     * Set from params[1] in doInBackground and read later in onPostExecute to decide which list to
     * update.
     */
    private String type = null;

    public FetchFlights(AirportPage airportPage,CountDownLatch latch) {
        this.airportPage = airportPage;
        this.latch = latch;
    }



    @Override
    protected MyResponse doInBackground(Object... params) {

        MyResponse myResponse = null;

        try {
            // params must hold the airport ID as a String at index 0 and the direction as a String
            // at index 1.
            String airportID = (String)params[0];
            type = (String)params[1];
            int statusCode = -1;
            String responseBody = "";

            OkHttpClient client = new OkHttpClient.Builder()
                    .build();

            HttpUrl.Builder url = HttpUrl.parse("https://app-backend.example/api").newBuilder();
            // addPathSegments splits on '/', so the formatted text becomes separate segments; e.g.
            // ID ABC and type departure give .../api/airport/ABC/departure.
            url.addPathSegments(String.format("airport/%1s/%2s",airportID,type));

            L.d(url.build().url().toString());

            Request request = new Request.Builder()
                    .url(url.build().url())
                    .build();

            // execute() blocks until the server answers; the body string is read once here and
            // reused both for parsing and for the MyResponse.
            Response response = client.newCall(request).execute();
            statusCode = response.code();
            responseBody = response.body().string();

            L.d(String.valueOf(statusCode));
            L.d(responseBody);

            // Only 200 triggers parsing; any other status keeps the empty flightContent but still
            // returns the real status and body.
            switch (statusCode) {
                case 200:
                    flightContent = parse(responseBody);
                    break;
            }

            myResponse = new MyResponse(statusCode,responseBody);
        } catch (IOException e) {
            e.printStackTrace();
            // A network failure is reported as status -1 with an empty body, which onPostExecute
            // handles like any other non-200 status.
            myResponse = new MyResponse(-1,"");
        }

        return myResponse;
    }

    @Override
    protected void onPostExecute(MyResponse result) {
        super.onPostExecute(result);

        int statusCode = result.statusCode;

        // Only status 200 updates the page; the airportPage null check lets the task finish
        // without a page attached.
        switch (statusCode) {
            case 200:

                if(type.equals(DEPARTURE) && airportPage != null) {
                    airportPage.updateDepartures(this.flightContent);
                }
                else if(type.equals(ARRIVAL) && airportPage != null) {
                    airportPage.updateArrivals(this.flightContent);
                }

                break;
        }

        // Placed after the switch so the latch is released for every status, including -1.
        latch.countDown();
    }



    /**
     * Builds a FlightContent from the top-level airline, airport and flight arrays; getJSONArray
     * throws if any of the three keys is missing, so all three must be present before anything is
     * added.
     */
    private FlightContent parse(String responseBody) {
        FlightContent content = new FlightContent();

        if(!T.isNullOrEmpty(responseBody)) {
            try {
                JSONObject jsonObject = new JSONObject(responseBody);
                JSONArray airlines = jsonObject.getJSONArray("airline");
                JSONArray airports = jsonObject.getJSONArray("airport");
                JSONArray flights = jsonObject.getJSONArray("flight");

                for(int i = 0;i < airlines.length();i++) {
                    JSONObject obj = airlines.getJSONObject(i);
                    Airline airline = new Airline();
                    airline.airlineId = obj.optString("airlineId");
                    airline.airlineName = obj.optString("airlineName");
                    content.airlines.add(airline);
                }

                for(int i = 0;i < airports.length();i++) {
                    JSONObject obj = airports.getJSONObject(i);
                    Airport airport = new Airport();
                    // The JSON field airportId is stored in airportIATA, the same mapping used for
                    // a flight's targetAirport below.
                    airport.airportIATA = obj.optString("airportId");
                    airport.airportName = obj.optString("airportName");
                    content.airports.add(airport);
                }

                for(int i = 0;i < flights.length();i++) {
                    JSONObject obj = flights.getJSONObject(i);
                    Flight flight = new Flight();

                    //航空公司
                    flight.airline = new Airline();
                    // A flight always gets a non-null Airline even when the nested object is
                    // absent; its fields are then left unset.
                    JSONObject airlineObj = obj.optJSONObject("airline");
                    if(airlineObj != null) {
                        flight.airline.airlineId = airlineObj.optString("airlineId");
                        flight.airline.airlineName = airlineObj.optString("airlineName");
                    }

                    //航班編號
                    flight.flightNumber = obj.optString("flightNumber");

                    //註記
                    flight.remark = obj.optString("remark");

                    //抵達地
                    flight.targetAirport = new Airport();
                    JSONObject targetAirportObj = obj.optJSONObject("targetAirport");
                    if(targetAirportObj != null) {
                        flight.targetAirport.airportIATA = targetAirportObj.optString("airportId");
                        flight.targetAirport.airportName = targetAirportObj.optString("airportName");
                    }

                    //航廈
                    flight.terminal = obj.optString("terminal");

                    //登機口
                    flight.gate = obj.optString("gate");

                    //表定時刻
                    String scheduleTime = obj.optString("scheduleTime");
                    // A missing or empty scheduleTime falls back to the current time, so
                    // scheduleTime is never null; otherwise Joda's DateTime constructor parses the
                    // string as an ISO-8601 instant.
                    if(!T.isNullOrEmpty(scheduleTime)) {
                        flight.scheduleTime = new DateTime(scheduleTime);
                    }
                    else {
                        flight.scheduleTime = new DateTime();
                    }

                    //預計時刻
                    String actualTime = obj.optString("actualTime");
                    // Same fallback as scheduleTime: an empty actualTime becomes the moment of
                    // parsing.
                    if(!T.isNullOrEmpty(actualTime)) {
                        flight.actualTime = new DateTime(actualTime);
                    }
                    else {
                        flight.actualTime = new DateTime();
                    }

                    content.flights.add(flight);
                }
            }
            catch (JSONException e) {
                // The error is logged and not rethrown; whatever lists were filled before the
                // failure are still returned in content.
                L.e(e);
            }
        }

        return content;
    }
}
