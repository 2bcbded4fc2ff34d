/*
 * Rebuilds an ActionCodeSettings object from a Parcel written in the SafeParcel layout.
 * createFromParcel reads the object header to find where the object ends, then loops over field
 * headers. Each field id decides whether a string, boolean or int is read into a local, and all
 * ten locals go to the constructor in id order. newArray supplies the typed array that the
 * Parcelable contract requires.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.firebase.auth.ActionCodeSettings;

public final class ActionCodeSettingsCreator implements Parcelable.Creator<ActionCodeSettings> {
    @Override // android.os.Parcelable.Creator
    public final ActionCodeSettings[] newArray(int size) {
        return new ActionCodeSettings[size];
    }

    @Override // android.os.Parcelable.Creator
    public final ActionCodeSettings createFromParcel(Parcel parcel) {
        // The returned value is the end position of this object in the parcel; it bounds the read
        // loop and is checked again by ensureAtEnd.
        int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
        // A field absent from the parcel keeps its default of null, false or 0, so parcels that
        // omit fields still construct.
        String stringField1 = null;
        String stringField2 = null;
        String stringField3 = null;
        String stringField4 = null;
        String stringField6 = null;
        String stringField8 = null;
        String stringField10 = null;
        boolean booleanField5 = false;
        boolean booleanField7 = false;
        int intField9 = 0;
        while (parcel.dataPosition() < validateObjectHeader) {
            // Each header packs a field id together with the field's size, and getFieldId extracts
            // the id for the switch.
            int readHeader = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(readHeader)) {
                case 1:
                    stringField1 = SafeParcelReader.createString(parcel, readHeader);
                    break;
                case 2:
                    stringField2 = SafeParcelReader.createString(parcel, readHeader);
                    break;
                case 3:
                    stringField3 = SafeParcelReader.createString(parcel, readHeader);
                    break;
                case 4:
                    stringField4 = SafeParcelReader.createString(parcel, readHeader);
                    break;
                case 5:
                    booleanField5 = SafeParcelReader.readBoolean(parcel, readHeader);
                    break;
                case 6:
                    stringField6 = SafeParcelReader.createString(parcel, readHeader);
                    break;
                case 7:
                    booleanField7 = SafeParcelReader.readBoolean(parcel, readHeader);
                    break;
                case 8:
                    stringField8 = SafeParcelReader.createString(parcel, readHeader);
                    break;
                case 9:
                    intField9 = SafeParcelReader.readInt(parcel, readHeader);
                    break;
                case 10:
                    stringField10 = SafeParcelReader.createString(parcel, readHeader);
                    break;
                // Ids outside 1 to 10 are skipped by their size rather than failing, so a parcel
                // carrying extra fields can still be read.
                default:
                    SafeParcelReader.skipUnknownField(parcel, readHeader);
                    break;
            }
        }
        // Throws if the read position does not land exactly on the object's end, which catches a
        // misread field length.
        SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
        // The arguments follow field ids 1 to 10 in order; reordering them would put values into
        // the wrong constructor parameters.
        return new ActionCodeSettings(stringField1, stringField2, stringField3, stringField4, booleanField5,
                stringField6, booleanField7, stringField8, intField9, stringField10);
    }
}
