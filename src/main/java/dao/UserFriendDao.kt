/*
 * Room DAO over the UserFriend table: list all rows, find one by userIdx, search nicknames, insert
 * or replace in bulk, and clear. In search, an empty text matches every row, and % or _ in the
 * text act as wildcards.
 */
package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.ixretor.whosfanglobal.chat.model.UserFriend

/** My friends as last loaded from the server (table UserFriend of ixretor_db). */
@Dao
interface UserFriendDao {
    @Query("SELECT * FROM UserFriend")
    fun getAll(): List<UserFriend>

    @Query("SELECT * FROM UserFriend WHERE userIdx = :userIdx")
    fun find(userIdx: String): UserFriend?

    /** Friends whose nickname contains the text. */
    @Query("SELECT * FROM UserFriend WHERE nickName LIKE '%' || :text || '%'")
    fun search(text: String): List<UserFriend>

    /**
     * A row that conflicts with a stored one replaces it instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(friends: List<UserFriend>)

    @Query("DELETE FROM UserFriend")
    fun deleteAll()
}
