/*
 * Turns one job result into an Android Message and sends it to IfeDataService.responseHandler.
 * Each constructor stores the job and one payload: a response string, a DataError or a Bitmap. run
 * then picks a message code from the job's RequestType and packs the payload into a Bundle. Codes
 * come in success/error pairs per service family, for example 12/13 for flight data and 72/73 for
 * catalog requests. In both cases arg1 carries the job's remote reference id and obj carries its
 * request id.
 */
package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;
import aero.panasonic.inflight.services.utils.Utils;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;

class ResponseRunnable implements Runnable {
    private static String TAG = "a";

    private ServiceJob request;
    private DataError dataError;
    private String responseString;
    private String responseBody;
    private Bitmap bitmap;
    /**
     * Set to 0 only by the DataError constructor, which makes run take the error path; the other
     * constructors leave it at -1.
     */
    private int errorFlag = -1;
    /**
     * Set to 0 only by the string constructor, which tells run to copy responseString into
     * responseBody.
     */
    private int responseType = -1;

    public ResponseRunnable(ServiceJob request, String responseString) {
        this.request = request;
        this.responseString = responseString;
        this.responseType = 0;
    }

    public ResponseRunnable(ServiceJob request, DataError dataError) {
        this.request = request;
        this.dataError = dataError;
        this.errorFlag = 0;
    }

    /**
     * Leaves both errorFlag and responseType at -1, so run takes the success path and sends the
     * bitmap only if the job's type is an image request.
     */
    public ResponseRunnable(ServiceJob request, Bitmap bitmap) {
        this.request = request;
        this.bitmap = bitmap;
    }

    public void run() {
        RequestType requestType = this.request.getRequestType();
        Log.v(TAG, "requestType = " + requestType.name() + ", isError = " + this.errorFlag);
        Bundle response;
        Message msg;
        // The error Bundle holds only the DataError id, under the key "error".
        if (this.errorFlag == 0) {
            response = new Bundle();
            response.putInt("error", this.dataError.getErrorId());
            msg = new Message();
            // The checks run in order and the first match wins. If no family matches, msg.what
            // keeps Message's default of 0. Component upload (94), isExtvMetadataRequest types
            // (108) and seat (32) do not follow the usual error code ending in 3.
            if (Utils.isFlightDataService(requestType)) {
                msg.what = 13;
            } else if (Utils.isBroadcastMapService(requestType)) {
                msg.what = 23;
            } else if (Utils.isMetadataService(requestType)) {
                msg.what = 3;
            } else if (Utils.isSeatService(requestType)) {
                msg.what = 32;
            } else if (Utils.isAirportInfoService(requestType)) {
                msg.what = 43;
            } else if (Utils.isSystemService(requestType)) {
                msg.what = 53;
            } else if (Utils.isParentalControlGetRequest(requestType) || Utils.isParentalControlSetRequest(requestType)) {
                msg.what = 63;
            } else if (Utils.isCatalogRequest(requestType) || Utils.isCatalogAdjustmentRequest(requestType) || Utils.isCatalogPushInventoryRequest(requestType)) {
                msg.what = 73;
            } else if (Utils.isSessionRequest(requestType)) {
                msg.what = 83;
            } else if (Utils.isComponentUploadRequest(requestType)) {
                msg.what = 94;
            } else if (Utils.isServiceDiscoveryRequest(requestType)) {
                msg.what = 103;
            } else if (Utils.isAnalyticsRequest(requestType)) {
                msg.what = 113;
            } else if (Utils.isLiveTextNewsRequest(requestType)) {
                msg.what = 123;
            } else if (Utils.isExtvMetadataRequest(requestType)) {
                msg.what = 108;
            } else if (Utils.isAdvertisingRequest(requestType)) {
                msg.what = 133;
            } else if (Utils.isPayPerViewRequest(requestType)) {
                msg.what = 143;
            } else if (Utils.isCatalogManagementRequest(requestType) || Utils.isCatalogStatusRequest(requestType)) {
                msg.what = 153;
            } else if (Utils.isConnectingGateRequest(requestType)) {
                msg.what = 163;
            } else if (Utils.isCrewOrderRequest(requestType)) {
                msg.what = 173;
            } else if (Utils.isEPGRequest(requestType)) {
                msg.what = 183;
            } else if (Utils.isRoutesInfoRequest(requestType)) {
                msg.what = 193;
            } else if (Utils.isExConnectRequest(requestType)) {
                msg.what = 203;
            } else if(Utils.isPassengerDataRequest(requestType)) {
                msg.what = 213;
            }
            msg.arg1 = this.request.getRemoteRefId();
            msg.obj = this.request.getRequestId();
            msg.setData(response);
            Log.v(TAG, "onErrorResponse: " + this.dataError.getErrorId());
            IfeDataService.responseHandler.sendMessage(msg);
        } else {
            // Image requests send the bitmap and its URL, whichever constructor was used. Other
            // types send responseBody, which is filled from responseString when responseType is 0.
            // It therefore stays null for a Bitmap runnable.
            if (Utils.isImageRequest(requestType)) {
                Log.v(TAG, "onResponse: Image bitmap: " + this.bitmap);
                response = this.buildBundle(1, this.request.getRequestType(), this.request.getRequestId());
            } else {
                if (this.responseType == 0) {
                    this.responseBody = this.responseString;
                } else if (this.responseType == 1) {
                    this.responseBody = ((Object) null).toString();
                } else if (this.responseType == 2) {
                    this.responseBody = ((Object) null).toString();
                }

                response = this.buildBundle(0, this.request.getRequestType(), this.request.getRequestId());
            }

            msg = new Message();
            if (Utils.isFlightDataService(requestType)) {
                msg.what = 12;
            } else if (Utils.isBroadcastMapService(requestType)) {
                msg.what = 22;
            } else if (Utils.isMetadataService(requestType)) {
                msg.what = 2;
            } else if (Utils.isSeatService(requestType)) {
                msg.what = 31;
            } else if (Utils.isAirportInfoService(requestType)) {
                msg.what = 42;
            } else if (Utils.isSystemService(requestType)) {
                msg.what = 52;
            } else if (!Utils.isParentalControlGetRequest(requestType) && !Utils.isParentalControlSetRequest(requestType)) {
                if (Utils.isCatalogRequest(requestType) || Utils.isCatalogAdjustmentRequest(requestType) || Utils.isCatalogPushInventoryRequest(requestType)) {
                    msg.what = 72;
                } else if (Utils.isSessionRequest(requestType)) {
                    msg.what = 82;
                } else if (Utils.isComponentUploadRequest(requestType)) {
                    msg.what = 92;
                } else if (Utils.isServiceDiscoveryRequest(requestType)) {
                    msg.what = 102;
                } else if (Utils.isAnalyticsRequest(requestType)) {
                    msg.what = 112;
                } else if (Utils.isLiveTextNewsRequest(requestType)) {
                    msg.what = 122;
                } else if (Utils.isExtvMetadataRequest(requestType)) {
                    msg.what = 107;
                } else if (Utils.isAdvertisingRequest(requestType)) {
                    msg.what = 132;
                } else if (Utils.isPayPerViewRequest(requestType)) {
                    msg.what = 142;
                } else if (Utils.isCatalogManagementRequest(requestType) || Utils.isCatalogStatusRequest(requestType)) {
                    msg.what = 152;
                } else if (Utils.isConnectingGateRequest(requestType)) {
                    msg.what = 162;
                } else if (Utils.isCrewOrderRequest(requestType)) {
                    msg.what = 172;
                } else if (Utils.isEPGRequest(requestType)) {
                    msg.what = 182;
                } else if (Utils.isRoutesInfoRequest(requestType)) {
                    msg.what = 192;
                } else if (Utils.isExConnectRequest(requestType)) {
                    msg.what = 202;
                } else if (Utils.isPassengerDataRequest(requestType)) {
                    msg.what = 212;
                }
            } else {
                msg.what = 62;
            }

            msg.arg1 = this.request.getRemoteRefId();
            msg.obj = this.request.getRequestId();
            msg.setData(response);
            IfeDataService.responseHandler.sendMessage(msg);
        }

    }

    /**
     * Flag 0 stores responseBody and flag 1 stores the bitmap, both under "data_response"; flag 1
     * also adds the job URL under "KEY_URL". Every bundle gets the request type name and the
     * request id. Any other flag value gets only those two keys.
     */
    private Bundle buildBundle(int flag, RequestType type, String requestId) {
        Bundle data = new Bundle();
        if (flag == 0) {
            data.putString("data_response", this.responseBody);
        } else if (flag == 1) {
            data.putParcelable("data_response", this.bitmap);
            data.putString("KEY_URL", this.request.getRequestUrl());
        }

        data.putString("request_type", type.name());
        data.putString("request_id", requestId);
        return data;
    }
}
