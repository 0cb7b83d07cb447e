package unp.com.codezync.unp.unpandroid.database.room.survey.Electro;

import android.support.annotation.NonNull;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * An electorate of a district (api/profile/electorates), kept so a chosen name can be mapped back
 * to its id.
 */
@Entity(tableName = "electorate_db")
public class ElectorateDB {
    @PrimaryKey(autoGenerate = true)
    @NonNull
    private int dbId;
    @ColumnInfo(name = "Id")
    private int id;
    @ColumnInfo(name = "Name")
    private String name;
    @ColumnInfo(name = "DistrictId")
    private int districtId;

    /**
     * dbId is left out, so Room assigns it at insert and fills it through setDbId when rows are
     * read back.
     */
    public ElectorateDB(int id, String name, int districtId) {
        this.id = id;
        this.name = name;
        this.districtId = districtId;
    }

    public int getDbId() {
        return dbId;
    }

    public void setDbId(int dbId) {
        this.dbId = dbId;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getDistrictId() {
        return districtId;
    }
}
