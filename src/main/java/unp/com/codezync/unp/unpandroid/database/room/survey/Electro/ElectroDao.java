/*
 * Declares three Room operations on electorate_db: insert one ElectorateDB, delete every row, and
 * fetch the rows whose Name equals a given string.
 */
package unp.com.codezync.unp.unpandroid.database.room.survey.Electro;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface ElectroDao {
    @Insert
    void insertElectorate(ElectorateDB electorateDB);

    @Query("DELETE FROM electorate_db")
    void deleteAll();

    @Query("SELECT * FROM electorate_db WHERE Name = :name")
    List<ElectorateDB> getElectoralName(String name);
}
