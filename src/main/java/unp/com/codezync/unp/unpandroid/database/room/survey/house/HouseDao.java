/*
 * Declares the Room operations on the house table: insert one HouseTable, clear the table, read
 * every row or only those matching a HouseNo, and count the rows.
 */
package unp.com.codezync.unp.unpandroid.database.room.survey.house;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface HouseDao {

    @Insert
    void insertHouse(HouseTable house);

    @Query("DELETE FROM house")
    void deleteAll();


    @Query("Select * from house")
    List<HouseTable> getHouseList();

    @Query("SELECT * FROM house WHERE HouseNo = :houseNo")
    List<HouseTable> getByHouseNo(String houseNo);

    @Query("SELECT COUNT(*) FROM house")
    int getCount();
}
