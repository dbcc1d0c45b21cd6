package com.garlero.client.httpservice.aidl;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * An answer: its body, and a bundle that tells how it went.
 */
public class BlockParcel implements Parcelable {
    public static final Parcelable.Creator<BlockParcel> CREATOR = new BlockParcelCreator();
    public final String body;
    public Bundle bundle;

    public BlockParcel(String body) {
        super();
        this.body = body;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Same order as BlockParcelCreator reads: the body, then the bundle.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.body);
        dest.writeBundle(this.bundle);
    }
}
