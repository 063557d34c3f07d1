/*
 * Room type converter that stores a list of ImgInfoModel as one JSON string column through Gson
 * and rebuilds the list when the column is read.
 */
package app.model;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

public class ImgInfoConverter {

    public Gson gson = new Gson();

    @TypeConverter
    public String toJson(List<ImgInfoModel> people) {
        return gson.toJson(people);
    }

    @TypeConverter
    public List<ImgInfoModel> fromJson(String data) {
        // A null column reads back as an empty immutable list.
        if (data == null) {
            return Collections.emptyList();
        }
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // ImgInfoModel objects rather than maps.
        Type listType = new TypeToken<List<ImgInfoModel>>() {}.getType();

        return gson.fromJson(data, listType);
    }
}
