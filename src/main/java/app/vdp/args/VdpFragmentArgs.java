/*
 * Holds a navigation destination's single required argument, asset_id, read from a Bundle into a
 * map. fromBundle fails unless the key is present with a non-null string. Equality, hashing and
 * toString all rely on the asset id alone.
 */
package app.vdp.args;

import android.os.Bundle;

import java.util.HashMap;

import androidx.navigation.NavArgs;

public class VdpFragmentArgs implements NavArgs {
    public final HashMap assetId;

    public VdpFragmentArgs() {
        this.assetId = new HashMap();
    }

    @SuppressWarnings("unchecked")
    public static VdpFragmentArgs fromBundle(Bundle bundle) {
        VdpFragmentArgs vdpFragmentArgs = new VdpFragmentArgs();
        // Sets the bundle's class loader to this class's own loader before any values are read.
        bundle.setClassLoader(VdpFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("asset_id")) {
            String string = bundle.getString("asset_id");
            if (string == null) {
                throw new IllegalArgumentException("Argument \"asset_id\" is marked as non-null but was passed a null value.");
            }
            vdpFragmentArgs.assetId.put("asset_id", string);
            return vdpFragmentArgs;
        }
        // A missing key is rejected because the argument has no default value.
        throw new IllegalArgumentException("Required argument \"asset_id\" is missing and does not have an android:defaultValue");
    }

    public String getAssetId() {
        return (String) this.assetId.get("asset_id");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || VdpFragmentArgs.class != obj.getClass()) {
            return false;
        }
        VdpFragmentArgs vdpFragmentArgs = (VdpFragmentArgs) obj;
        // Both sides must agree on whether the key is present before their values are compared.
        if (this.assetId.containsKey("asset_id") != vdpFragmentArgs.assetId.containsKey("asset_id")) {
            return false;
        }
        // Two null ids count as equal; otherwise the strings are compared with equals.
        if (getAssetId() != null) {
            if (getAssetId().equals(vdpFragmentArgs.getAssetId())) {
                return true;
            }
        }
        else if (vdpFragmentArgs.getAssetId() == null) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: a null id hashes to 31 and any other id to 31 plus the string's
        // hash.
        return 31 + (getAssetId() != null ? getAssetId().hashCode() : 0);
    }

    @Override
    public String toString() {
        return "VDPFragmentArgs{assetId=" + getAssetId() + "}";
    }

}
