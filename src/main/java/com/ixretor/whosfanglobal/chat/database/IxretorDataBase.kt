/*
 * Gives the app one Room database. It is built on the first getDatabase call and kept in the
 * companion, and callers reach UserFriend rows through the DAO that Room generates for
 * getUserFriendDao.
 */
package com.ixretor.whosfanglobal.chat.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.ixretor.whosfanglobal.chat.model.UserFriend
import dao.UserFriendDao

@Database(
    entities = [UserFriend::class],
    version = 1
)
/**
 * Room schema version 1 with a single UserFriend table stored in the "ixretor_db" file.
 */
abstract class IxretorDataBase: RoomDatabase() {

    abstract fun getUserFriendDao(): UserFriendDao

    companion object {
        private var instance: IxretorDataBase? = null

        fun getDatabase(context: Context): IxretorDataBase? {
            synchronized(this) {
                if (instance == null) {
                    synchronized(IxretorDataBase::class) {
                        // Building from applicationContext keeps the cached database from holding
                        // on to the Activity or any other context passed in.
                        instance = Room.databaseBuilder(
                            context.applicationContext,
                            IxretorDataBase::class.java, "ixretor_db"
                        ).build()
                    }
                }
                return instance
            }
        }
    }
}
