/*
 * Keeps recipes in one SQLite table and reads them back. insertRecipe adds a row with the favorite
 * flag cleared, and setFavorite later changes that flag by row id. The single-field getters each
 * fetch one column for one id and fall back to a fixed message string when no row matches.
 * favoriteRecipes and getRecipesByType read every column of the matching rows into Recipe objects.
 * The companion object holds the schema, the column names and a shared helper returned by
 * getInstance, so callers reuse one helper and its open connection.
 */
package com.lornetor.eggrecipes.database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.lornetor.eggrecipes.model.Recipe

/**
 * Passes the database name and version from the companion object to SQLiteOpenHelper, which opens
 * the file lazily on the first readableDatabase or writableDatabase access and calls onCreate or
 * onUpgrade as needed.
 */
class DatabaseHelper(context: Context) : SQLiteOpenHelper(context, databaseName, null, databaseVersion) {
    private val appContext: Context = context
    /**
     * Every field is stored as TEXT, so times, servings and calories keep whatever formatting the
     * caller passes in. The row id comes from AUTOINCREMENT and is not a parameter.
     */
    fun insertRecipe(
        name: String,
        type: String,
        preTime: String,
        cookTime: String,
        totalTime: String,
        serve: String,
        calorie: String,
        ingredients: String,
        instructions: String,
        imageUrl: String
    ): Long {
        val db = this.readableDatabase
        val contentValues = ContentValues()
        contentValues.put(nameColumn, name)
        contentValues.put(typeColumn, type)
        contentValues.put(preTimeColumn, preTime)
        contentValues.put(cookTimeColumn, cookTime)
        contentValues.put(totalTimeColumn, totalTime)
        contentValues.put(servingsColumn, serve)
        contentValues.put(caloriesColumn, calorie)
        contentValues.put(ingredientsColumn, ingredients)
        contentValues.put(instructionsColumn, instructions)
        contentValues.put(imageUrlColumn, imageUrl)
        // New rows always start as not favorite. ContentValues stores the Boolean false as 0,
        // which is the value getFavorite later reads back.
        contentValues.put(favoriteColumn, false)
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
        val result = db.insert(tableName, null, contentValues)
        // AUTOINCREMENT ids start at 1, so any positive result is a real row id. A result of -1
        // falls through and the method returns 0. Callers can therefore treat 0 as failure.
        if (result > 0) {
            db.close()
            return result
        }
        return 0
    }

    /**
     * Binds the id as a selection argument instead of concatenating it into the SQL. Because the
     * id is the primary key, at most one row can match.
     */
    fun getRecipeName(id: Int): String {
        val db = this.readableDatabase
        val cursor = db.query(
            tableName,
            arrayOf(nameColumn),
            "$idColumn = ?",
            arrayOf(id.toString()),
            null,
            null,
            null,
            null
        )
        return if (cursor.moveToFirst()) {
            // The value is read before the cursor is closed inside also, so the returned string
            // survives the close.
            cursor.getString(cursor.getColumnIndex(nameColumn)).also { cursor.close() }
        } else {
            cursor.close()
            "No Name Found"
        }

    }

    /**
     * The getter runs a fresh query on every access, so it reflects setFavorite calls made since
     * the last read. Elements are Recipe instances typed as Any, so callers must cast them.
     */
    val favoriteRecipes: List<Any>
        get() {
            val favoriteRecipes: MutableList<Any> = ArrayList()
            val db = this.writableDatabase
            // setFavorite(true) stores 1 through ContentValues, and the BOOLEAN column has numeric
            // affinity. The bound "1" therefore matches exactly the rows marked favorite.
            val cursor = db.query(
                tableName,
                columns,
                "$favoriteColumn = ?",
                arrayOf("1"),
                null,
                null,
                null,
                null
            )
            // When no recipe is a favorite, moveToFirst returns false and the empty list is
            // returned.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    val recipe = Recipe()
                    // getColumnIndexOrThrow throws IllegalArgumentException if a name is absent
                    // from the projection. The shared columns array contains every name read here.
                    recipe.id = cursor.getInt(cursor.getColumnIndexOrThrow(idColumn))
                    recipe.name = cursor.getString(cursor.getColumnIndexOrThrow(nameColumn))
                    recipe.type = cursor.getString(cursor.getColumnIndexOrThrow(typeColumn))
                    recipe.preTime = cursor.getString(cursor.getColumnIndexOrThrow(preTimeColumn))
                    recipe.cookTime = cursor.getString(cursor.getColumnIndexOrThrow(cookTimeColumn))
                    recipe.totalTime = cursor.getString(cursor.getColumnIndexOrThrow(totalTimeColumn))
                    recipe.servings = cursor.getString(cursor.getColumnIndexOrThrow(servingsColumn))
                    recipe.calories = cursor.getString(cursor.getColumnIndexOrThrow(caloriesColumn))
                    recipe.ingredients = cursor.getString(cursor.getColumnIndexOrThrow(ingredientsColumn))
                    recipe.instructions =
                        cursor.getString(cursor.getColumnIndexOrThrow(instructionsColumn))
                    recipe.imageUrl = cursor.getString(cursor.getColumnIndexOrThrow(imageUrlColumn))
                    favoriteRecipes.add(recipe)
                } while (cursor.moveToNext())
            }
            cursor.close()
            return favoriteRecipes
        }

    /**
     * Matching uses SQLite's default BINARY collation, so the type must equal the stored text
     * exactly, including letter case. With no matches the result is an empty list.
     */
    fun getRecipesByType(recipeType: String): List<Any> {
        val recipesByType: MutableList<Any> = ArrayList()
        val db = this.writableDatabase
        val cursor = db.query(
            tableName,
            columns,
            "$typeColumn = ? ",
            arrayOf(recipeType),
            null,
            null,
            null,
            null
        )
        // Builds each Recipe from the current row before advancing the cursor with moveToNext. The
        // loop ends after the last row.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                val recipe = Recipe()
                recipe.id = cursor.getInt(cursor.getColumnIndexOrThrow(idColumn))
                recipe.name = cursor.getString(cursor.getColumnIndexOrThrow(nameColumn))
                recipe.type = cursor.getString(cursor.getColumnIndexOrThrow(typeColumn))
                recipe.preTime = cursor.getString(cursor.getColumnIndexOrThrow(preTimeColumn))
                recipe.cookTime = cursor.getString(cursor.getColumnIndexOrThrow(cookTimeColumn))
                recipe.totalTime = cursor.getString(cursor.getColumnIndexOrThrow(totalTimeColumn))
                recipe.servings = cursor.getString(cursor.getColumnIndexOrThrow(servingsColumn))
                recipe.calories = cursor.getString(cursor.getColumnIndexOrThrow(caloriesColumn))
                recipe.ingredients = cursor.getString(cursor.getColumnIndexOrThrow(ingredientsColumn))
                recipe.instructions = cursor.getString(cursor.getColumnIndexOrThrow(instructionsColumn))
                recipe.imageUrl = cursor.getString(cursor.getColumnIndexOrThrow(imageUrlColumn))
                recipesByType.add(recipe)
            } while (cursor.moveToNext())
        }
        cursor.close()
        return recipesByType
    }

    /**
     * Returns nothing. If no row has recipeId, update changes zero rows and the call has no
     * visible effect.
     */
    fun setFavorite(recipeId: Int, favorite: Boolean) {
        val db = this.writableDatabase
        val contentValues = ContentValues()
        contentValues.put(favoriteColumn, favorite)
        db.update(tableName, contentValues, "$idColumn = ?", arrayOf(recipeId.toString()))
    }

    /**
     * Follows the same single-column lookup pattern as getRecipeName, with its own fallback string
     * for an unknown id.
     */
    fun getRecipeType(id: Int): String {
        val db = this.readableDatabase
        val cursor = db.query(
            tableName,
            arrayOf(typeColumn),
            "$idColumn = ?",
            arrayOf(id.toString()),
            null,
            null,
            null,
            null
        )
        return if (cursor.moveToFirst()) {
            cursor.getString(cursor.getColumnIndex(typeColumn)).also { cursor.close() }
        } else {
            cursor.close()
            "No TYPE Found"
        }
    }

    /**
     * Returns the preparation time exactly as stored. No parsing is done, since the column is
     * TEXT.
     */
    fun getPreTime(id: Int): String {
        val db = this.readableDatabase
        val cursor = db.query(
            tableName,
            arrayOf(preTimeColumn),
            "$idColumn = ?",
            arrayOf(id.toString()),
            null,
            null,
            null,
            null
        )
        return if (cursor.moveToFirst()) {
            cursor.getString(cursor.getColumnIndex(preTimeColumn)).also { cursor.close() }
        } else {
            cursor.close()
            "No Pre Time Found"
        }
    }

    /**
     * Single-column lookup of the cook time for one id, following the same pattern.
     */
    fun getCookTime(id: Int): String {
        val db = this.readableDatabase
        val cursor = db.query(
            tableName,
            arrayOf(cookTimeColumn),
            "$idColumn = ?",
            arrayOf(id.toString()),
            null,
            null,
            null,
            null
        )
        return if (cursor.moveToFirst()) {
            cursor.getString(cursor.getColumnIndex(cookTimeColumn)).also { cursor.close() }
        } else {
            cursor.close()
            "No Cook Time Found"
        }
    }

    /**
     * Reads the stored total time. It is not computed from the preparation and cook times.
     */
    fun getTotalTime(id: Int): String {
        val db = this.readableDatabase
        val cursor = db.query(
            tableName,
            arrayOf(totalTimeColumn),
            "$idColumn = ?",
            arrayOf(id.toString()),
            null,
            null,
            null,
            null
        )
        return if (cursor.moveToFirst()) {
            cursor.getString(cursor.getColumnIndex(totalTimeColumn)).also { cursor.close() }
        } else {
            cursor.close()
            "No Total Time Found"
        }
    }

    /**
     * Returns servings as the stored text. Callers needing a number must parse it themselves.
     */
    fun getServings(id: Int): String {
        val db = this.readableDatabase
        val cursor = db.query(
            tableName,
            arrayOf(servingsColumn),
            "$idColumn = ?",
            arrayOf(id.toString()),
            null,
            null,
            null,
            null
        )
        return if (cursor.moveToFirst()) {
            cursor.getString(cursor.getColumnIndex(servingsColumn)).also { cursor.close() }
        } else {
            cursor.close()
            "No Servings Found"
        }
    }

    /**
     * Returns calories as stored text through the same id lookup.
     */
    fun getCalories(id: Int): String {
        val db = this.readableDatabase
        val cursor = db.query(
            tableName,
            arrayOf(caloriesColumn),
            "$idColumn = ?",
            arrayOf(id.toString()),
            null,
            null,
            null,
            null
        )
        return if (cursor.moveToFirst()) {
            cursor.getString(cursor.getColumnIndex(caloriesColumn)).also { cursor.close() }
        } else {
            cursor.close()
            "No Calories Found"
        }
    }

    /**
     * Returns the whole ingredients text of one recipe as a single string.
     */
    fun getIngredients(id: Int): String {
        val db = this.readableDatabase
        val cursor = db.query(
            tableName,
            arrayOf(ingredientsColumn),
            "$idColumn = ?",
            arrayOf(id.toString()),
            null,
            null,
            null,
            null
        )
        return if (cursor.moveToFirst()) {
            cursor.getString(cursor.getColumnIndex(ingredientsColumn)).also { cursor.close() }
        } else {
            cursor.close()
            "No TYPE Found"
        }
    }

    /**
     * Returns the whole instructions text of one recipe as a single string.
     */
    fun getInstructions(id: Int): String {
        val db = this.readableDatabase
        val cursor = db.query(
            tableName,
            arrayOf(instructionsColumn),
            "$idColumn = ?",
            arrayOf(id.toString()),
            null,
            null,
            null,
            null
        )
        return if (cursor.moveToFirst()) {
            cursor.getString(cursor.getColumnIndex(instructionsColumn)).also { cursor.close() }
        } else {
            cursor.close()
            "No TYPE Found"
        }
    }

    /**
     * Returns the image URL text saved by insertRecipe. Nothing is loaded from the URL here.
     */
    fun getImageUrl(id: Int): String {
        val db = this.readableDatabase
        val cursor = db.query(
            tableName,
            arrayOf(imageUrlColumn),
            "$idColumn = ?",
            arrayOf(id.toString()),
            null,
            null,
            null,
            null
        )
        return if (cursor.moveToFirst()) {
            cursor.getString(cursor.getColumnIndex(imageUrlColumn)).also { cursor.close() }
        } else {
            cursor.close()
            "No IMAGE URL Found"
        }
    }

    /**
     * Returns the stored flag as an Int: 1 for favorite, 0 for not favorite. An unknown id also
     * yields 0 because favorite keeps its initial value, so the two cases look the same.
     */
    fun getFavorite(id: Int): Int {
        val db = this.readableDatabase
        val cursor = db.query(
            tableName,
            arrayOf(favoriteColumn),
            "$idColumn = ?",
            arrayOf(id.toString()),
            null,
            null,
            null,
            null
        )
        var favorite = 0
        if (cursor.moveToFirst()) {
            favorite = cursor.getInt(cursor.getColumnIndex(favoriteColumn))
        }
        cursor.close()
        return favorite
    }

    /**
     * SQLiteOpenHelper calls this only when the database file does not yet exist, on the first
     * connection request.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(createTableSql)
    }

    /**
     * Runs when databaseVersion is raised above the version stored in the file. Dropping the table
     * discards every recipe and favorite before onCreate rebuilds the empty schema.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL(" DROP TABLE IF EXISTS $tableName")
        onCreate(db)
    }

    companion object {
        private var instance: DatabaseHelper? = null
        /**
         * Creates the helper on the first call and returns the same object afterwards. The context
         * passed on later calls is ignored.
         */
        fun getInstance(context: Context): DatabaseHelper {
            if (instance == null) {
                instance = DatabaseHelper(context)
            }
            return instance as DatabaseHelper
        }

        // Database configurations
        const val databaseName = "Database.db"
        const val tableName = "databaseTable"
        /**
         * Raising this number makes the next open call onUpgrade, which wipes the table.
         */
        const val databaseVersion = 1

        // Recipe Table
        const val idColumn = "_id"
        const val nameColumn = "name"
        const val typeColumn = "type"
        const val preTimeColumn = "pre_time"
        const val cookTimeColumn = "cook_time"
        const val totalTimeColumn = "total_time"
        const val servingsColumn = "servings"
        const val caloriesColumn = "calories"
        const val ingredientsColumn = "ingredients"
        const val instructionsColumn = "instructions"
        const val imageUrlColumn = "image_url"
        const val favoriteColumn = "favorite"
        /**
         * Column order here does not affect reads, because every lookup resolves its column by
         * name through getColumnIndex or getColumnIndexOrThrow.
         */
        val createTableSql = " CREATE TABLE " +
                tableName + " ( " +
                idColumn + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                nameColumn + " TEXT, " +
                typeColumn + " TEXT, " +
                preTimeColumn + " TEXT, " +
                cookTimeColumn + " TEXT, " +
                totalTimeColumn + " TEXT, " +
                servingsColumn + " TEXT, " +
                caloriesColumn + " TEXT, " +
                ingredientsColumn + " TEXT, " +
                instructionsColumn + " TEXT, " +
                imageUrlColumn + " TEXT, " +
                favoriteColumn + " BOOLEAN )"

        // Columns to retrieve when querying
        val columns: Array<String> = arrayOf(
            idColumn,
            nameColumn,
            typeColumn,
            preTimeColumn,
            cookTimeColumn,
            totalTimeColumn,
            servingsColumn,
            caloriesColumn,
            ingredientsColumn,
            instructionsColumn,
            imageUrlColumn,
            favoriteColumn
        )
    }
}
