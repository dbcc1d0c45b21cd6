/*
 * Rebuilds BlockParcel objects from a Parcel for Parcelable unmarshalling, and allocates typed
 * BlockParcel arrays when an array is unmarshalled.
 */
package com.garlero.client.httpservice.aidl;

import android.os.Parcel;
import android.os.Parcelable;

final class BlockParcelCreator implements Parcelable.Creator<BlockParcel> {
    BlockParcelCreator() {
        super();
    }

    @Override
    public BlockParcel createFromParcel(Parcel p) {
        return this.readBlockParcel(p);
    }

    @Override
    public BlockParcel[] newArray(int size) {
        return this.newBlockParcelArray(size);
    }

    public BlockParcel[] newBlockParcelArray(int size) {
        return new BlockParcel[size];
    }

    public BlockParcel readBlockParcel(Parcel source) {
        // Parcel reads are positional: the string is read first and passed to the constructor,
        // then the bundle, so the writing side must emit them in that same order.
        BlockParcel blockParcel = new BlockParcel(source.readString());
        blockParcel.bundle = source.readBundle();
        return blockParcel;
    }
}
