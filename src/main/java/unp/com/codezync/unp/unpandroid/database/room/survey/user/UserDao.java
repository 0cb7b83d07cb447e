/*
 * Declares the Room operations on the user table: insert one UserDb, delete all users, list every
 * user.
 */
package unp.com.codezync.unp.unpandroid.database.room.survey.user;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface UserDao {

    @Insert
    void insertUser(UserDb userDb);

    @Query("DELETE FROM user")
    void deleteUser();

    @Query("Select * from user")
    List<UserDb> getUserList();
}
