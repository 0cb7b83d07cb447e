/*
 * Defines the SQLite schema and access point for six tables on top of Room: survey, election_poll,
 * house, electorate_db, user and vote. createOpenHelper wraps a RoomOpenHelper delegate that
 * creates, drops and validates these tables for schema version 22, then hands it to the configured
 * open-helper factory. createInvalidationTracker registers the same six tables for change
 * notification, and clearAllTables empties them in one transaction. Each DAO getter lazily builds
 * one implementation bound to this database instance, so all DAOs share the open helper,
 * transactions and tracker. The table list is repeated in every method here, so a table added in
 * one place must be added in all of them.
 */
package unp.com.codezync.unp.unpandroid.database.room.survey;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import unp.com.codezync.unp.unpandroid.database.room.survey.Electro.ElectroDao;
import unp.com.codezync.unp.unpandroid.database.room.survey.Electro.ElectroDao_Impl;
import unp.com.codezync.unp.unpandroid.database.room.survey.electionpoll.ElectionPollDao;
import unp.com.codezync.unp.unpandroid.database.room.survey.electionpoll.ElectionPollDao_Impl;
import unp.com.codezync.unp.unpandroid.database.room.survey.house.HouseDao;
import unp.com.codezync.unp.unpandroid.database.room.survey.house.HouseDao_Impl;
import unp.com.codezync.unp.unpandroid.database.room.survey.survey.SurveyDao;
import unp.com.codezync.unp.unpandroid.database.room.survey.survey.SurveyDao_Impl;
import unp.com.codezync.unp.unpandroid.database.room.survey.user.UserDao;
import unp.com.codezync.unp.unpandroid.database.room.survey.user.UserDao_Impl;

/**
 * Concrete subclass of SurveyDataBase that Room instantiates; it implements that class's abstract
 * DAO getters at the bottom.
 */
public final class SurveyDataBase_Impl extends SurveyDataBase {
  /**
   * Cached DAO instances, one per getter below; volatile so that a reference written inside the
   * synchronized block is seen fully constructed by threads that read it without locking.
   */
  private volatile SurveyDao _surveyDao;

  private volatile ElectionPollDao _electionPollDao;

  private volatile HouseDao _houseDao;

  private volatile ElectroDao _electroDao;

  private volatile UserDao _userDao;

  private volatile VoteDao _voteDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 22 is the schema version; RoomOpenHelper compares it with the version stored in the
    // file to choose between creation, migration or a plain open, and calls the methods below
    // accordingly.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(22) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Nullability here must agree with the notNull flags in onValidateSchema: columns declared
        // NOT NULL, such as Gender, need true there, and the rest, such as NoOfVote, need false,
        // or schema validation reports a mismatch.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `survey` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `PollingBoothNo` TEXT, `Gender` INTEGER NOT NULL, `AgeGroup` INTEGER NOT NULL, `CreatedDate` TEXT, `IsFirstTimeVoter` INTEGER NOT NULL, `HasVotedBeforeForUnp` INTEGER NOT NULL, `WillVoteForUnp` INTEGER NOT NULL, `VoterNumber` TEXT, `DoNotWantUnp` INTEGER NOT NULL, `DecesionReason` INTEGER NOT NULL, `Longitude` REAL, `Latitude` REAL, `LocationText` TEXT, `Picture` TEXT, `isSink` INTEGER NOT NULL, `Hash` TEXT, `ElectorateId` INTEGER NOT NULL, `whyRejectUnp` INTEGER NOT NULL, `WhyLikeUnp` INTEGER NOT NULL, `Subscribe` INTEGER NOT NULL, `SubscriberInfo` TEXT, `NoOfVote` INTEGER, `EnumuratorOpenion` INTEGER)");
        // election_poll stores VoterNumber as INTEGER NOT NULL, unlike survey's nullable TEXT
        // column of the same name; no foreign keys link any of these tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `election_poll` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `PollingBoothNo` TEXT, `District` INTEGER NOT NULL, `Electoral` INTEGER NOT NULL, `VoterNumber` INTEGER NOT NULL, `Electorate` TEXT, `DistrictName` TEXT, `NumberOfHouses` INTEGER, `NumberofVotes` INTEGER, `DaysRemaining` INTEGER, `PercentageCompleted` REAL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `house` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `HouseNo` TEXT, `VoteCount` INTEGER)");
        // electorate_db keys rows on its own autoincrement dbId, so the separate Id column can
        // repeat across rows; no unique index is declared for it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `electorate_db` (`dbId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `Id` INTEGER NOT NULL, `Name` TEXT, `DistrictId` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `username` TEXT, `profile` TEXT, `nic` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `vote` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `HallNo` TEXT, `IsPostalVote` INTEGER NOT NULL)");
        // room_master_table holds one row whose identity_hash must equal the first hash passed to
        // RoomOpenHelper at the end of this delegate; on open the two are compared and a file with
        // a different hash is rejected. INSERT OR REPLACE keeps it a single row when this method
        // runs again after a drop.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'cbe1037e1b5cecc7d2490eda44ef0e26')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `survey`");
        _db.execSQL("DROP TABLE IF EXISTS `election_poll`");
        _db.execSQL("DROP TABLE IF EXISTS `house`");
        _db.execSQL("DROP TABLE IF EXISTS `electorate_db`");
        _db.execSQL("DROP TABLE IF EXISTS `user`");
        _db.execSQL("DROP TABLE IF EXISTS `vote`");
        // The null check covers a database built without any callbacks.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open connection and prepares the invalidation tracker on it before any user
        // callback runs, so callbacks that query or observe tables find a working tracker.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Capacity 24 equals the number of survey columns put below; likewise 11, 3, 4, 4 and 3
        // for the later tables.
        final HashMap<String, TableInfo.Column> _columnsSurvey = new HashMap<String, TableInfo.Column>(24);
        // Arguments are name, declared type, notNull, primary-key position and default value; each
        // table's key column (id, or dbId in electorate_db) has position 1 and every other column
        // 0.
        _columnsSurvey.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurvey.put("PollingBoothNo", new TableInfo.Column("PollingBoothNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurvey.put("Gender", new TableInfo.Column("Gender", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurvey.put("AgeGroup", new TableInfo.Column("AgeGroup", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurvey.put("CreatedDate", new TableInfo.Column("CreatedDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurvey.put("IsFirstTimeVoter", new TableInfo.Column("IsFirstTimeVoter", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurvey.put("HasVotedBeforeForUnp", new TableInfo.Column("HasVotedBeforeForUnp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurvey.put("WillVoteForUnp", new TableInfo.Column("WillVoteForUnp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurvey.put("VoterNumber", new TableInfo.Column("VoterNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurvey.put("DoNotWantUnp", new TableInfo.Column("DoNotWantUnp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurvey.put("DecesionReason", new TableInfo.Column("DecesionReason", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurvey.put("Longitude", new TableInfo.Column("Longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurvey.put("Latitude", new TableInfo.Column("Latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurvey.put("LocationText", new TableInfo.Column("LocationText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurvey.put("Picture", new TableInfo.Column("Picture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurvey.put("isSink", new TableInfo.Column("isSink", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurvey.put("Hash", new TableInfo.Column("Hash", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurvey.put("ElectorateId", new TableInfo.Column("ElectorateId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurvey.put("whyRejectUnp", new TableInfo.Column("whyRejectUnp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurvey.put("WhyLikeUnp", new TableInfo.Column("WhyLikeUnp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurvey.put("Subscribe", new TableInfo.Column("Subscribe", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurvey.put("SubscriberInfo", new TableInfo.Column("SubscriberInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurvey.put("NoOfVote", new TableInfo.Column("NoOfVote", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurvey.put("EnumuratorOpenion", new TableInfo.Column("EnumuratorOpenion", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets mean the table is expected to carry no foreign keys and no indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysSurvey = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSurvey = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSurvey = new TableInfo("survey", _columnsSurvey, _foreignKeysSurvey, _indicesSurvey);
        final TableInfo _existingSurvey = TableInfo.read(_db, "survey");
        // An invalid result carries both descriptions; RoomOpenHelper turns it into an exception
        // with this text instead of opening the database.
        if (! _infoSurvey.equals(_existingSurvey)) {
          return new RoomOpenHelper.ValidationResult(false, "survey(unp.com.codezync.unp.unpandroid.database.room.survey.survey.Survey).\n"
                  + " Expected:\n" + _infoSurvey + "\n"
                  + " Found:\n" + _existingSurvey);
        }
        final HashMap<String, TableInfo.Column> _columnsElectionPoll = new HashMap<String, TableInfo.Column>(11);
        _columnsElectionPoll.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsElectionPoll.put("PollingBoothNo", new TableInfo.Column("PollingBoothNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsElectionPoll.put("District", new TableInfo.Column("District", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsElectionPoll.put("Electoral", new TableInfo.Column("Electoral", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsElectionPoll.put("VoterNumber", new TableInfo.Column("VoterNumber", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsElectionPoll.put("Electorate", new TableInfo.Column("Electorate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsElectionPoll.put("DistrictName", new TableInfo.Column("DistrictName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsElectionPoll.put("NumberOfHouses", new TableInfo.Column("NumberOfHouses", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsElectionPoll.put("NumberofVotes", new TableInfo.Column("NumberofVotes", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsElectionPoll.put("DaysRemaining", new TableInfo.Column("DaysRemaining", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsElectionPoll.put("PercentageCompleted", new TableInfo.Column("PercentageCompleted", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysElectionPoll = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesElectionPoll = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoElectionPoll = new TableInfo("election_poll", _columnsElectionPoll, _foreignKeysElectionPoll, _indicesElectionPoll);
        final TableInfo _existingElectionPoll = TableInfo.read(_db, "election_poll");
        if (! _infoElectionPoll.equals(_existingElectionPoll)) {
          return new RoomOpenHelper.ValidationResult(false, "election_poll(unp.com.codezync.unp.unpandroid.database.room.survey.electionpoll.ElectionPoll).\n"
                  + " Expected:\n" + _infoElectionPoll + "\n"
                  + " Found:\n" + _existingElectionPoll);
        }
        final HashMap<String, TableInfo.Column> _columnsHouse = new HashMap<String, TableInfo.Column>(3);
        _columnsHouse.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHouse.put("HouseNo", new TableInfo.Column("HouseNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHouse.put("VoteCount", new TableInfo.Column("VoteCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHouse = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHouse = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHouse = new TableInfo("house", _columnsHouse, _foreignKeysHouse, _indicesHouse);
        final TableInfo _existingHouse = TableInfo.read(_db, "house");
        if (! _infoHouse.equals(_existingHouse)) {
          return new RoomOpenHelper.ValidationResult(false, "house(unp.com.codezync.unp.unpandroid.database.room.survey.house.HouseTable).\n"
                  + " Expected:\n" + _infoHouse + "\n"
                  + " Found:\n" + _existingHouse);
        }
        final HashMap<String, TableInfo.Column> _columnsElectorateDb = new HashMap<String, TableInfo.Column>(4);
        _columnsElectorateDb.put("dbId", new TableInfo.Column("dbId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsElectorateDb.put("Id", new TableInfo.Column("Id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsElectorateDb.put("Name", new TableInfo.Column("Name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsElectorateDb.put("DistrictId", new TableInfo.Column("DistrictId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysElectorateDb = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesElectorateDb = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoElectorateDb = new TableInfo("electorate_db", _columnsElectorateDb, _foreignKeysElectorateDb, _indicesElectorateDb);
        final TableInfo _existingElectorateDb = TableInfo.read(_db, "electorate_db");
        if (! _infoElectorateDb.equals(_existingElectorateDb)) {
          return new RoomOpenHelper.ValidationResult(false, "electorate_db(unp.com.codezync.unp.unpandroid.database.room.survey.Electro.ElectorateDB).\n"
                  + " Expected:\n" + _infoElectorateDb + "\n"
                  + " Found:\n" + _existingElectorateDb);
        }
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(4);
        _columnsUser.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("username", new TableInfo.Column("username", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("profile", new TableInfo.Column("profile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("nic", new TableInfo.Column("nic", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("user", _columnsUser, _foreignKeysUser, _indicesUser);
        final TableInfo _existingUser = TableInfo.read(_db, "user");
        if (! _infoUser.equals(_existingUser)) {
          return new RoomOpenHelper.ValidationResult(false, "user(unp.com.codezync.unp.unpandroid.database.room.survey.user.UserDb).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        final HashMap<String, TableInfo.Column> _columnsVote = new HashMap<String, TableInfo.Column>(3);
        _columnsVote.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVote.put("HallNo", new TableInfo.Column("HallNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVote.put("IsPostalVote", new TableInfo.Column("IsPostalVote", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVote = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVote = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVote = new TableInfo("vote", _columnsVote, _foreignKeysVote, _indicesVote);
        final TableInfo _existingVote = TableInfo.read(_db, "vote");
        if (! _infoVote.equals(_existingVote)) {
          return new RoomOpenHelper.ValidationResult(false, "vote(unp.com.codezync.unp.unpandroid.database.room.survey.VoteDB).\n"
                  + " Expected:\n" + _infoVote + "\n"
                  + " Found:\n" + _existingVote);
        }
        // Reached only when all six tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Left empty: no post-migration step is needed for these six plain tables.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "cbe1037e1b5cecc7d2490eda44ef0e26", "d980bc053455edca0d8cf45f4fa9a281");
    // The configuration's name picks the database file, with a null name giving an in-memory
    // database, and its factory decides the SQLite implementation; RoomOpenHelper is attached as
    // the callback so its create, upgrade and open logic runs when the database is first opened.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because no table here is a full-text shadow table and no views are
    // declared, so the tracker watches exactly the six tables named below; a table left out of
    // this list would never notify observers of its changes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "survey","election_poll","house","electorate_db","user","vote");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless main-thread queries were allowed on the
    // builder, since the deletes and VACUUM can block for a long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All six deletes share one transaction, so a failure partway rolls back every table instead
      // of leaving some emptied.
      super.beginTransaction();
      // DELETE keeps each table's AUTOINCREMENT counter, so ids issued after clearing continue
      // above the highest id ever used.
      _db.execSQL("DELETE FROM `survey`");
      _db.execSQL("DELETE FROM `election_poll`");
      _db.execSQL("DELETE FROM `house`");
      _db.execSQL("DELETE FROM `electorate_db`");
      _db.execSQL("DELETE FROM `user`");
      _db.execSQL("DELETE FROM `vote`");
      super.setTransactionSuccessful();
    } finally {
      // The finally block runs on success or failure, so the checkpoint and VACUUM are attempted
      // even after a rollback.
      super.endTransaction();
      // A full WAL checkpoint first copies pending log pages into the main file, so the following
      // VACUUM rebuilds the file with the deletions applied; the cursor is closed at once because
      // only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside an open transaction, which can still be the case here when
      // the caller wrapped this call in an outer transaction, so it is skipped then.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked lazy creation: the unlocked read returns the cached DAO on every call after the
   * first, and the second check inside the lock ensures that two threads arriving together build
   * only one SurveyDao_Impl.
   */
  @Override
  public SurveyDao surveyDao() {
    if (_surveyDao != null) {
      return _surveyDao;
    } else {
      synchronized(this) {
        if(_surveyDao == null) {
          _surveyDao = new SurveyDao_Impl(this);
        }
        return _surveyDao;
      }
    }
  }

  /**
   * Same pattern as surveyDao; all six getters lock on this database object, so first calls to
   * different getters briefly wait for one another.
   */
  @Override
  public ElectionPollDao electionPollDao() {
    if (_electionPollDao != null) {
      return _electionPollDao;
    } else {
      synchronized(this) {
        if(_electionPollDao == null) {
          _electionPollDao = new ElectionPollDao_Impl(this);
        }
        return _electionPollDao;
      }
    }
  }

  /**
   * Each getter passes this database to the DAO constructor, so the DAO's queries run through the
   * same open helper and invalidation tracker.
   */
  @Override
  public HouseDao houseDao() {
    if (_houseDao != null) {
      return _houseDao;
    } else {
      synchronized(this) {
        if(_houseDao == null) {
          _houseDao = new HouseDao_Impl(this);
        }
        return _houseDao;
      }
    }
  }

  @Override
  public ElectroDao electroDao() {
    if (_electroDao != null) {
      return _electroDao;
    } else {
      synchronized(this) {
        if(_electroDao == null) {
          _electroDao = new ElectroDao_Impl(this);
        }
        return _electroDao;
      }
    }
  }

  @Override
  public UserDao userDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  /**
   * VoteDao and VoteDao_Impl sit in this package, so unlike the other DAOs they need no import.
   */
  @Override
  public VoteDao voteDao() {
    if (_voteDao != null) {
      return _voteDao;
    } else {
      synchronized(this) {
        if(_voteDao == null) {
          _voteDao = new VoteDao_Impl(this);
        }
        return _voteDao;
      }
    }
  }
}
