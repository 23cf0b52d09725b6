package aero.panasonic.inflight.services.data.iicore.datasource;

import android.text.TextUtils;

/**
 * Holds a type, subtype, ip and label in public mutable fields. equals and hashCode are
 * value-based over all four fields, and toString gives a readable dump of them.
 */
public class SeatDisplayLru {

    public String ip;
    public String label;
    public int subtype;
    public int type;
    private final int baseValue;

    public SeatDisplayLru() {
        baseValue = 17;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(SeatDisplayLru.class.getSimpleName());
        sb.append("{type:");
        sb.append(type);
        sb.append(", subtype:");
        sb.append(subtype);
        sb.append("");
        sb.append(ip);
        sb.append(", label:");
        sb.append(label);
        sb.append("}");
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof SeatDisplayLru)) {
            return false;
        }

        SeatDisplayLru other = ((SeatDisplayLru) o);

        // TextUtils.equals treats two null strings as equal, so objects with null ip or label can
        // still match.
        return ((this.type == other.type)
                && (this.subtype == other.subtype)
                && (TextUtils.equals(this.ip, other.ip))
                && (TextUtils.equals(this.label, other.label)));
    }

    @Override
    public int hashCode() {
        // A null ip or label adds 0, which matches the null handling in equals, so equal objects
        // hash alike. For example, type 1, subtype 2 and null strings give (17 + 2) * 17 = 323,
        // then 323 * 17 = 5491.
        int hashCode = (type * 17 + subtype) * 17;
        hashCode = (hashCode + (this.ip == null ? 0 : this.ip.hashCode())) * 17;
        return hashCode + (this.label != null ? this.label.hashCode() : 0);
    }
}
