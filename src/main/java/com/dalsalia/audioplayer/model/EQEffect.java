/*
 * Named equalizer preset holding one value per band in arr_frequency. The no-argument constructor
 * creates five bands, all zero. A Parcel carries only the name and the array, so str_id and id
 * come back as null and 0 after unparcelling.
 */
package com.dalsalia.audioplayer.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class EQEffect implements Parcelable {
    public static final Creator CREATOR = new Creator<EQEffect>() {
        @Override
        public EQEffect createFromParcel(Parcel in) {
            return new EQEffect(in);
        }

        @Override
        public EQEffect[] newArray(int size) {
            return new EQEffect[size];
        }
    };
    public String name,str_id;
    public final int[] arr_frequency;
    public int id;

    public EQEffect() {
        arr_frequency = new int[5];
    }

    /**
     * The array is stored as given, so its length can differ from five.
     */
    public EQEffect(String name, String str_id, final int[] arr_frequency) {
        this.name = name;
        this.str_id = str_id;
        this.arr_frequency = arr_frequency;
    }

    public EQEffect(Parcel in) {
        name = in.readString();
        arr_frequency = in.createIntArray();
    }

    public int describeContents() {
        return 0;
    }

    public final int[] getArr_frequency() {
        return arr_frequency;
    }

    public final String getEqName() {
        return name;
    }

    /**
     * Any index from 5 upward returns 0. A negative index throws, and so does an index of 4 or
     * less when the array is shorter than that index.
     */
    public final int getFrequencyAt(int i) {
        if (i < 5) {
            return arr_frequency[i];
        }
        return 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStr_id() {
        return str_id;
    }

    public void setStr_id(String str_id) {
        this.str_id = str_id;
    }

    /**
     * The copy always has five bands. Values beyond index 4 are dropped by setArr_frequencyAt's
     * bound check. A shorter source leaves the remaining bands at 0. str_id and id are not copied.
     */
    public final EQEffect copy() {
        EQEffect newEffect = new EQEffect();
        newEffect.setEqName(getEqName());
        for (int i = 0; i < getArr_frequency().length; i++) {
            newEffect.setArr_frequencyAt(i, arr_frequency[i]);
        }
        return newEffect;
    }

    /**
     * An index at or past the array length is ignored. A negative index throws.
     */
    public final void setArr_frequencyAt(int i, int frequency) {
        if (i < arr_frequency.length) {
            arr_frequency[i] = frequency;
        }
    }

    public final void setEqName(String name) {
        this.name = name;
    }

    public String toString() {
        return "{name='" + name + '\'' + ", arr_frequency=" + Arrays.toString(arr_frequency) + '}';
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name);
        parcel.writeIntArray(arr_frequency);
    }
}
