/*
 * Rebuilds RemoteRequest objects from a Parcel for Parcelable unmarshalling, and allocates typed
 * arrays on request.
 */
package com.garlero.client.httpservice.aidl;

import android.os.Parcel;
import android.os.Parcelable;

final class RemoteRequestCreator implements Parcelable.Creator<RemoteRequest> {
    RemoteRequestCreator() {
        super();
    }

    @Override
    public RemoteRequest createFromParcel(Parcel p) {
        return this.readRemoteRequest(p);
    }

    @Override
    public RemoteRequest[] newArray(int size) {
        return this.newRemoteRequestArray(size);
    }

    public RemoteRequest[] newRemoteRequestArray(int size) {
        return new RemoteRequest[size];
    }

    public RemoteRequest readRemoteRequest(Parcel source) {
        RemoteRequest request = new RemoteRequest();
        // Reads are positional: action comes first, then the bundle, so the writer must use the
        // same order or the fields receive the wrong data.
        request.action = source.readString();
        request.bundle = source.readBundle();
        return request;
    }
}
