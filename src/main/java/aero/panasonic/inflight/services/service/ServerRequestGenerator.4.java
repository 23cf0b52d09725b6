package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.ifedataservice.aidl.AnalyticsFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.CatalogFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.CatalogManagementRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.ComponentFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.CrewOrderRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.CrewSessionFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.ParentalControlRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.PayPerViewRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.SeatPairingRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;
import aero.panasonic.inflight.services.utils.Utils;

import android.os.Parcelable;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

final class ServerRequestGenerator {
    private static int cycleIndex;
    private static final String TAG;
    private static int cycleIndexNext;

    // Builds the POST parameters for a request; request types are matched by ordinal.
    protected static Map<String, String> formPostParam(RequestType requestType, Parcelable parcelable) {
        Map<String, String> map = new HashMap<>();
        int ordinal = requestType.ordinal();
        outer: switch (ordinal) {
            case 45:
                {
                    CrewSessionFilterParcelable sessionFilterParcelable = (CrewSessionFilterParcelable) parcelable;
                    Log.v(TAG, sessionFilterParcelable.toString());
                    if (sessionFilterParcelable != null) {
                        String userName = sessionFilterParcelable.getUserName();
                        String password = sessionFilterParcelable.getPassword();
                        if (!userName.isEmpty()) {
                            map.put("_u1=", userName);
                        }
                        if (!password.isEmpty()) {
                            try {
                                map.put("_u2=", Utils.computeMD5(password));
                            } catch (NoSuchAlgorithmException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                }
            case 42:
                {
                    CatalogFilterParcelable catalogFilterParcelable = (CatalogFilterParcelable) parcelable;
                    if (catalogFilterParcelable != null) {
                        String sku = catalogFilterParcelable.getSku();
                        int adjustment = catalogFilterParcelable.getAdjustment();
                        String language = catalogFilterParcelable.getLanguage();
                        if (!sku.isEmpty()) {
                            map.put("sku=", sku);
                        }
                        if (adjustment != Integer.MIN_VALUE) {
                            map.put("adjustment", Integer.toString(adjustment));
                        }
                        if (!language.isEmpty()) {
                            map.put("lang=", language);
                        }
                        Log.v(TAG, "REQUEST_CREW_CATALOG_ITEM_COUNT_ADJUSTMENT".concat(String.valueOf(map)));
                    }
                    break;
                }
            case 48:
                {
                    AnalyticsFilterParcelable analyticsFilterParcelable = (AnalyticsFilterParcelable) parcelable;
                    if (analyticsFilterParcelable != null) {
                        String type = analyticsFilterParcelable.getType();
                        int time = analyticsFilterParcelable.getTime();
                        String para1 = analyticsFilterParcelable.getPara1();
                        String para2 = analyticsFilterParcelable.getPara2();
                        String requestedScreen = analyticsFilterParcelable.getRequestedScreen();
                        String destinationScreen = analyticsFilterParcelable.getDestinationScreen();
                        String screenContent = analyticsFilterParcelable.getScreenContent();
                        String screenCategory = analyticsFilterParcelable.getScreenCategory();
                        String screenLanguageCode = analyticsFilterParcelable.getScreenLanguageCode();
                        int requestScreenDuration = analyticsFilterParcelable.getRequestScreenDuration();
                        int state = analyticsFilterParcelable.getState();
                        if (type != null && !type.isEmpty()) {
                            map.put("type", type);
                        }
                        if (time != 0) {
                            map.put("timestamp", Integer.toString(time));
                        }
                        if (para1 != null && !para1.isEmpty()) {
                            map.put("param1", para1);
                        }
                        if (para2 != null && !para2.isEmpty()) {
                            map.put("param2", para2);
                        }
                        if (state >= 0) {
                            map.put("state", String.valueOf(state));
                        }
                        if (requestedScreen != null && !requestedScreen.isEmpty()) {
                            map.put("requestedScreen", requestedScreen);
                        }
                        if (destinationScreen != null && !destinationScreen.isEmpty()) {
                            map.put("destinationScreen", destinationScreen);
                        }
                        if (screenContent != null && !screenContent.isEmpty()) {
                            map.put("screenContent", screenContent);
                        }
                        if (screenCategory != null && !screenCategory.isEmpty()) {
                            map.put("screenCategory", screenCategory);
                        }
                        if (screenLanguageCode != null) {
                            int tempIndex = cycleIndex + 1;
                            cycleIndexNext = tempIndex % 128;
                            if (tempIndex % 2 == 0) {
                                boolean empty = screenLanguageCode.isEmpty();
                                ((ServerRequestGenerator) null).superHashCode();
                                if (!empty) {
                                    map.put("screenLanguageCode", screenLanguageCode);
                                }
                            } else if (!screenLanguageCode.isEmpty()) {
                                map.put("screenLanguageCode", screenLanguageCode);
                            }
                        }
                        if (requestScreenDuration != -1) {
                            map.put("current_screen_duration", Integer.toString(requestScreenDuration / 1000));
                        }
                    }
                    break;
                }
            case 68:
                {
                    PayPerViewRequestParcelable payPerViewRequestParcelable = (PayPerViewRequestParcelable) parcelable;
                    if (payPerViewRequestParcelable != null) {
                        String mediaId = payPerViewRequestParcelable.getMediaId();
                        if (mediaId != null && !mediaId.isEmpty()) {
                            map.put("media_uri", mediaId);
                        }
                        String paymentToken = payPerViewRequestParcelable.getPaymentToken();
                        if (paymentToken != null && !paymentToken.isEmpty()) {
                            map.put("payment_token", paymentToken);
                        }
                        String ppvToken = payPerViewRequestParcelable.getPpvToken();
                        if ((ppvToken != null ? 69 : 74) != 69 || ppvToken.isEmpty()) {
                            break;
                        }
                        int tempIndex = cycleIndex + 121;
                        cycleIndexNext = tempIndex % 128;
                        int parity = tempIndex % 2;
                        map.put("ppv_token", ppvToken);
                    }
                    break;
                }
            default:
                {
                    CatalogManagementRequestParcelable catalogManagementParcelable = null;
                    int index = 0;
                    switch (ordinal) {
                        case 13:
                            if (parcelable != null) {
                                SeatPairingRequestParcelable pairingRequestParcelable = (SeatPairingRequestParcelable) parcelable;
                                String seatNumber = pairingRequestParcelable.getSeatNumber();
                                if (seatNumber != null) {
                                    map.put("seat_number", seatNumber);
                                }
                                String deviceName = pairingRequestParcelable.getDeviceName();
                                if (deviceName != null && !deviceName.isEmpty()) {
                                    map.put("device_name", deviceName);
                                }
                                String messageToDisplay = pairingRequestParcelable.getMessageToDisplay();
                                if (messageToDisplay != null && !messageToDisplay.isEmpty()) {
                                    map.put("device_message", messageToDisplay);
                                }
                                List<String> pairingCapability = pairingRequestParcelable.getPairingCapability();
                                if (pairingCapability != null && !pairingCapability.isEmpty()) {
                                    StringBuilder pairingCapabilities = new StringBuilder();
                                    for (; index < pairingCapability.size(); index++) {
                                        pairingCapabilities.append(pairingCapability.get(index));
                                        if (index != pairingCapability.size() - 1) {
                                            pairingCapabilities.append(',');
                                        }
                                    }
                                    map.put("pairing_capabilities", pairingCapabilities.toString());
                                }
                            }
                            break;
                        case 14:
                            if (parcelable != null) {
                                SeatPairingRequestParcelable pairingRequestParcelable = (SeatPairingRequestParcelable) parcelable;
                                String seatNumber = pairingRequestParcelable.getSeatNumber();
                                if (seatNumber != null && !seatNumber.isEmpty()) {
                                    map.put("seat_number", seatNumber);
                                }
                                String passcode = pairingRequestParcelable.getPasscode();
                                if ((passcode != null ? 1 : index) == 1 && !passcode.isEmpty()) {
                                    map.put("passcode", passcode);
                                }
                                String deviceName = pairingRequestParcelable.getDeviceName();
                                if (deviceName != null && (!deviceName.isEmpty() ? 36 : 21) == 36) {
                                    map.put("device_name", deviceName);
                                }
                                String messageToDisplay = pairingRequestParcelable.getMessageToDisplay();
                                if (messageToDisplay != null && !messageToDisplay.isEmpty()) {
                                    map.put("device_message", messageToDisplay);
                                }
                            }
                            break;
                        case 17:
                            {
                                String authToken = ((SeatPairingRequestParcelable) parcelable).getAuthToken();
                                if (authToken != null && !authToken.isEmpty()) {
                                    map.put("auth_token", authToken);
                                    break;
                                }
                                map.put("auth_token", "");
                                break;
                            }
                        case 15:
                            break;
                        case 16:
                            {
                                String pairMode = ((SeatPairingRequestParcelable) parcelable).getPairMode();
                                if (pairMode != null && !pairMode.isEmpty()) {
                                    map.put("pair_mode", pairMode);
                                }
                                break;
                            }
                        default:
                            switch (ordinal) {
                                case 25:
                                    {
                                        String passcode = ((ParentalControlRequestParcelable) parcelable).getPasscode();
                                        if (passcode != null && !passcode.isEmpty()) {
                                            try {
                                                map.put("crew_passcode", Utils.computeSHA256(passcode));
                                            } catch (NoSuchAlgorithmException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        break;
                                    }
                                case 24:
                                    {
                                        ParentalControlRequestParcelable parentalControlRequestParcelable = (ParentalControlRequestParcelable) parcelable;
                                        String passcode = parentalControlRequestParcelable.getPasscode();
                                        String parentalControlRating = parentalControlRequestParcelable.getParentalControlRating();
                                        if (parentalControlRating == null) {
                                            parentalControlRating = "";
                                        }
                                        if ((passcode != null ? 1 : index) != 0 && !passcode.isEmpty()) {
                                            try {
                                                map.put("passcode", Utils.computeSHA256(passcode));
                                            } catch (NoSuchAlgorithmException e) {
                                                e.printStackTrace();
                                            }
                                            map.put("rating", parentalControlRating);
                                        }
                                        break;
                                    }
                                default:
                                    switch (ordinal) {
                                        case 43:
                                            {
                                                CatalogFilterParcelable catalogFilterParcelable = (CatalogFilterParcelable) parcelable;
                                                if (catalogFilterParcelable != null) {
                                                    Map<String, Integer> skuWithQuantity = catalogFilterParcelable.getSkuWithQuantity();
                                                    if (skuWithQuantity != null) {
                                                        int tempIndex = cycleIndex + 39;
                                                        cycleIndexNext = tempIndex % 128;
                                                        if (tempIndex % 2 == 0) {
                                                            boolean empty = skuWithQuantity.isEmpty();
                                                            int length = ((Object[]) null).length;
                                                            if (!empty) {
                                                                map.put("params",
                                                                        catalogFilterParcelable.getJsonArrayOfInventoryPush());
                                                            }
                                                        } else if (!skuWithQuantity.isEmpty()) {
                                                            map.put("params", catalogFilterParcelable.getJsonArrayOfInventoryPush());
                                                        }
                                                    }
                                                    Log.v(TAG,
                                                            "REQUEST_CREW_CATALOG_ITEM_COUNT_ADJUSTMENT"
                                                            .concat(String.valueOf(map)));
                                                }
                                                break;
                                            }
                                        case 46:
                                            {
                                                ComponentFilterParcelable componentFilterParcelable = (ComponentFilterParcelable) parcelable;
                                                if (componentFilterParcelable != null) {
                                                    map.put("files", formatFileUploads(componentFilterParcelable.getFileUploads()));
                                                }
                                                break;
                                            }
                                        default:
                                            switch (ordinal) {
                                                case 63:
                                                    {
                                                        PayPerViewRequestParcelable payPerViewRequestParcelable = (PayPerViewRequestParcelable) parcelable;
                                                        if (payPerViewRequestParcelable != null) {
                                                            String mediaId = payPerViewRequestParcelable.getMediaId();
                                                            if (mediaId != null && !mediaId.isEmpty()) {
                                                                map.put("media_uri", mediaId);
                                                            }
                                                            String paymentToken = payPerViewRequestParcelable.getPaymentToken();
                                                            if (paymentToken != null && !paymentToken.isEmpty()) {
                                                                map.put("payment_token", paymentToken);
                                                            }
                                                        }
                                                        break;
                                                    }
                                                case 64:
                                                    {
                                                        PayPerViewRequestParcelable payPerViewRequestParcelable = (PayPerViewRequestParcelable) parcelable;
                                                        if (payPerViewRequestParcelable != null) {
                                                            String mediaId = payPerViewRequestParcelable.getMediaId();
                                                            if (mediaId != null) {
                                                                int tempIndex = cycleIndexNext + 31;
                                                                cycleIndex = tempIndex % 128;
                                                                if (tempIndex % 2 != 0) {
                                                                    boolean empty = mediaId.isEmpty();
                                                                    int quotient = 75 / 0;
                                                                    if (!empty) {
                                                                        map.put("media_uri", mediaId);
                                                                    }
                                                                } else if (!mediaId.isEmpty()) {
                                                                    map.put("media_uri", mediaId);
                                                                }
                                                            }
                                                            String ppvToken = payPerViewRequestParcelable.getPpvToken();
                                                            if (ppvToken != null && !ppvToken.isEmpty()) {
                                                                map.put("ppv_token", ppvToken);
                                                            }
                                                        }
                                                        break;
                                                    }
                                                default:
                                                    switch (ordinal) {
                                                        case 79:
                                                            {
                                                                CrewOrderRequestParcelable requestParcelable = (CrewOrderRequestParcelable) parcelable;
                                                                if (requestParcelable != null) {
                                                                    String orderId = requestParcelable.getOrderId();
                                                                    if (orderId != null
                                                                            && (!orderId.isEmpty() ? 13 : 12) != 12) {
                                                                        map.put("order_id", orderId);
                                                                    }
                                                                    String orderStatus = requestParcelable.getOrderStatus();
                                                                    if (orderStatus != null && !orderStatus.isEmpty()) {
                                                                        map.put("status", orderStatus);
                                                                    }
                                                                    String comment = requestParcelable.getComment();
                                                                    if (comment != null && !comment.isEmpty()) {
                                                                        int tempIndex = cycleIndexNext + 27;
                                                                        cycleIndex = tempIndex % 128;
                                                                        if (tempIndex % 2 != 0) {
                                                                            map.put("comment", comment);
                                                                            int quotient = 89 / 0;
                                                                        } else {
                                                                            map.put("comment", comment);
                                                                        }
                                                                    }
                                                                }
                                                                break outer;
                                                            }
                                                        case 72:
                                                            {
                                                                CrewOrderRequestParcelable requestParcelable = (CrewOrderRequestParcelable) parcelable;
                                                                if (requestParcelable != null) {
                                                                    String orderId = requestParcelable.getOrderId();
                                                                    if (orderId != null && !orderId.isEmpty()) {
                                                                        map.put("order_id", orderId);
                                                                    }
                                                                    String orderStatus = requestParcelable.getOrderStatus();
                                                                    if (orderStatus != null && !orderStatus.isEmpty()) {
                                                                        map.put("status", orderStatus);
                                                                    }
                                                                    String comment = requestParcelable.getComment();
                                                                    if (comment != null && !comment.isEmpty()) {
                                                                        int tempIndex = cycleIndexNext + 57;
                                                                        cycleIndex = tempIndex % 128;
                                                                        int parity = tempIndex % 2;
                                                                        map.put("comment", comment);
                                                                    }
                                                                }
                                                                break outer;
                                                            }
                                                        case 73:
                                                            {
                                                                CrewOrderRequestParcelable requestParcelable = (CrewOrderRequestParcelable) parcelable;
                                                                if (requestParcelable != null) {
                                                                    int tempIndex = cycleIndex + 17;
                                                                    cycleIndexNext = tempIndex % 128;
                                                                    int parity = tempIndex % 2;
                                                                    String orderId = requestParcelable.getOrderId();
                                                                    if (orderId != null && !orderId.isEmpty()) {
                                                                        map.put("order_id", orderId);
                                                                    }
                                                                    String orderStatus = requestParcelable.getOrderStatus();
                                                                    if (orderStatus != null && !orderStatus.isEmpty()) {
                                                                        map.put("status", orderStatus);
                                                                    }
                                                                    String comment = requestParcelable.getComment();
                                                                    if (comment != null) {
                                                                        int tempIndex2 = cycleIndexNext + 17;
                                                                        cycleIndex = tempIndex2 % 128;
                                                                        int parity2 = tempIndex2 % 2;
                                                                        if (!comment.isEmpty()) {
                                                                            map.put("comment", comment);
                                                                        }
                                                                    }
                                                                }
                                                                break outer;
                                                            }
                                                        case 74:
                                                            {
                                                                CrewOrderRequestParcelable requestParcelable = (CrewOrderRequestParcelable) parcelable;
                                                                if (requestParcelable != null) {
                                                                    String orderId = requestParcelable.getOrderId();
                                                                    if (orderId != null && !orderId.isEmpty()) {
                                                                        int tempIndex = cycleIndex + 37;
                                                                        cycleIndexNext = tempIndex % 128;
                                                                        if (tempIndex % 2 == 0) {
                                                                            map.put("order_id", orderId);
                                                                            int quotient = 16 / 0;
                                                                        } else {
                                                                            map.put("order_id", orderId);
                                                                        }
                                                                    }
                                                                    String orderStatus = requestParcelable.getOrderStatus();
                                                                    if (orderStatus != null && !orderStatus.isEmpty()) {
                                                                        map.put("status", orderStatus);
                                                                    }
                                                                    String comment = requestParcelable.getComment();
                                                                    if (comment != null && !comment.isEmpty()) {
                                                                        map.put("comment", comment);
                                                                    }
                                                                }
                                                                break outer;
                                                            }
                                                        case 75:
                                                            {
                                                                CrewOrderRequestParcelable requestParcelable = (CrewOrderRequestParcelable) parcelable;
                                                                if (requestParcelable != null) {
                                                                    String orderId = requestParcelable.getOrderId();
                                                                    if (orderId != null && !orderId.isEmpty()) {
                                                                        map.put("order_id", orderId);
                                                                    }
                                                                    String comment = requestParcelable.getComment();
                                                                    if (comment != null && !comment.isEmpty()) {
                                                                        map.put("comment", comment);
                                                                    }
                                                                }
                                                                break outer;
                                                            }
                                                        case 76:
                                                            {
                                                                CrewOrderRequestParcelable requestParcelable = (CrewOrderRequestParcelable) parcelable;
                                                                if (requestParcelable != null) {
                                                                    String orderId = requestParcelable.getOrderId();
                                                                    if (orderId != null && !orderId.isEmpty()) {
                                                                        map.put("order_id", orderId);
                                                                    }
                                                                    String comment = requestParcelable.getComment();
                                                                    if (comment != null
                                                                            && (!comment.isEmpty() ? 1 : index) != 0) {
                                                                        int tempIndex = cycleIndexNext + 113;
                                                                        cycleIndex = tempIndex % 128;
                                                                        int parity = tempIndex % 2;
                                                                        map.put("comment", comment);
                                                                    }
                                                                    String items = requestParcelable.getItems();
                                                                    if (items != null && !items.isEmpty()) {
                                                                        map.put("items", items);
                                                                    }
                                                                }
                                                                break outer;
                                                            }
                                                        case 77:
                                                            {
                                                                CrewOrderRequestParcelable requestParcelable = (CrewOrderRequestParcelable) parcelable;
                                                                if (requestParcelable != null) {
                                                                    String orderId = requestParcelable.getOrderId();
                                                                    if (orderId != null
                                                                            && (!orderId.isEmpty() ? 0 : 1) == 0) {
                                                                        map.put("order_id", orderId);
                                                                    }
                                                                    String comment = requestParcelable.getComment();
                                                                    if ((comment == null ? 1 : index) != 1
                                                                            && !comment.isEmpty()) {
                                                                        map.put("comment", comment);
                                                                    }
                                                                }
                                                                break outer;
                                                            }
                                                        case 78:
                                                            {
                                                                CrewOrderRequestParcelable requestParcelable = (CrewOrderRequestParcelable) parcelable;
                                                                if (requestParcelable != null) {
                                                                    String orderId = requestParcelable.getOrderId();
                                                                    if (orderId != null && !orderId.isEmpty()) {
                                                                        map.put("order_id", orderId);
                                                                    }
                                                                    String comment = requestParcelable.getComment();
                                                                    if (comment != null
                                                                            && (!comment.isEmpty() ? 1 : 0) == 1) {
                                                                        map.put("reason", comment);
                                                                    }
                                                                    String crewId = requestParcelable.getCrewId();
                                                                    if (crewId != null && !crewId.isEmpty()) {
                                                                        map.put("crew_id", crewId);
                                                                    }
                                                                    String amount = requestParcelable.getAmount();
                                                                    if (amount != null
                                                                            && (!amount.isEmpty() ? 1 : index) == 1) {
                                                                        map.put("amount", amount);
                                                                    }
                                                                    String items = requestParcelable.getItems();
                                                                    if (items != null && !items.isEmpty()) {
                                                                        map.put("items", items);
                                                                    }
                                                                }
                                                                break outer;
                                                            }
                                                        case 80:
                                                        case 81:
                                                            break;
                                                        default:
                                                            switch (ordinal) {
                                                                case 83:
                                                                case 84:
                                                                    break;
                                                                default:
                                                                    break outer;
                                                            }
                                                            break;
                                                    }
                                                    // Seat/ID pairs are sent as JSON keys with empty values.
                                                    if (parcelable instanceof CatalogManagementRequestParcelable) {
                                                        catalogManagementParcelable = (CatalogManagementRequestParcelable) parcelable;
                                                    }
                                                    if (catalogManagementParcelable != null && catalogManagementParcelable.getSeatIdPairs() != null) {
                                                        List<CatalogManagementRequestParcelable.SeatIdPair> seatIdPairs = catalogManagementParcelable.getSeatIdPairs();
                                                        new JSONArray();
                                                        if (seatIdPairs.size() > 0) {
                                                            for (CatalogManagementRequestParcelable.SeatIdPair seatIdPair : seatIdPairs) {
                                                                map.put(seatIdPair.toJson().toString(), "");
                                                            }
                                                        }
                                                    }
                                                    break;
                                            }
                                            break;
                                    }
                                    break;
                            }
                            break;
                    }
                    break;
                }
        }
        return map;
    }
}
