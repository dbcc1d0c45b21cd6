/*
 * A request sent to the remote service: the action names what to do, and the bundle holds
 * arguments such as "requester" and "uri", which the service reads.
 */
package com.garlero.client.httpservice.aidl;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class RemoteRequest implements Parcelable {
    /**
     * Android looks up this static CREATOR field to rebuild a RemoteRequest when it reads one from
     * a Parcel.
     */
    public static final Parcelable.Creator<RemoteRequest> CREATOR = new RemoteRequestCreator();
    public String action;
    public Bundle bundle;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Same order as RemoteRequestCreator reads: action, then bundle.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.action);
        dest.writeBundle(this.bundle);
    }
}
