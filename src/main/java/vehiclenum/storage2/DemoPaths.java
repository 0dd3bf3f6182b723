/*
 * Names the VehicleNumDemo folder under the external storage root, fixed once the interface is
 * first used.
 */
package vehiclenum.storage2;

import android.os.Environment;

import java.io.File;

public interface DemoPaths {
    String demoDirectory = Environment.getExternalStorageDirectory() + File.separator + "VehicleNumDemo";
}
