/*
 * Holds the filter values for a routes query as four strings that can travel inside a Parcel: a
 * language, a flight number, and departure and arrival codes. RoutesInfoRequestParcelable nests it
 * with writeParcelable and reads it back through CREATOR, which calls the Parcel constructor and
 * so readFromParcel. Both directions handle the strings in one fixed order, language, flight
 * number, departure, arrival, and the two sides must stay in step.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class RoutesFilterParcelable implements Parcelable {
    /**
     * The empty-string defaults apply only until a constructor runs, since both constructors
     * overwrite every field.
     */
    private String mLanguage = "";
    private String flightNumber = "";
    private String departureIata = "";
    private String arrivalIata = "";

    public RoutesFilterParcelable(Parcel routesFilterParcel) {
        readFromParcel(routesFilterParcel);
    }

    /**
     * Stores the values as given, so a null argument stays null; the Parcel string methods write
     * it as null and read it back as null.
     */
    public RoutesFilterParcelable(String mLanguage, String flightNumber, String departureIata,
            String arrivalIata) {
        this.mLanguage = mLanguage;
        this.flightNumber = flightNumber;
        this.departureIata = departureIata;
        this.arrivalIata = arrivalIata;
    }

    /**
     * Order must match writeToParcel exactly; swapping two reads would put, for example, the
     * departure code into the flight number.
     */
    public void readFromParcel(Parcel routesFilterParcel) {
        mLanguage = routesFilterParcel.readString();
        flightNumber = routesFilterParcel.readString();
        departureIata = routesFilterParcel.readString();
        arrivalIata = routesFilterParcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel routesFilterParcel, int flags) {
        routesFilterParcel.writeString(mLanguage);
        routesFilterParcel.writeString(flightNumber);
        routesFilterParcel.writeString(departureIata);
        routesFilterParcel.writeString(arrivalIata);
    }

    public String getLanguage() {
        return mLanguage;
    }

    public void setLanguage(String mLanguage) {
        this.mLanguage = mLanguage;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public String getDepartureIata() {
        return departureIata;
    }

    public void setDepartureIata(String departureIata) {
        this.departureIata = departureIata;
    }

    public String getArrivalIata() {
        return arrivalIata;
    }

    public void setArrivalIata(String arrivalIata) {
        this.arrivalIata = arrivalIata;
    }

    @Override
    public String toString() {
        return "RoutesFilterParcelable [Language =" + mLanguage + ", FlightNumber = " + flightNumber
                + ", Departure Iata = " + departureIata + ", Arrival Iata = " + arrivalIata + "]";
    }

    public static final Parcelable.Creator<RoutesFilterParcelable> CREATOR = new Parcelable.Creator<RoutesFilterParcelable>() {
        public RoutesFilterParcelable createFromParcel(Parcel routesFilterParcel) {
            return new RoutesFilterParcelable(routesFilterParcel);
        }

        public RoutesFilterParcelable[] newArray(int size) {
            return new RoutesFilterParcelable[size];
        }
    };
}
