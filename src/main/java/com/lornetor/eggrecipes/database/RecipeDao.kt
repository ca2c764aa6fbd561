/*
 * Reads the bundled recipes JSON asset, a JSON array, into memory whole and turns each element
 * into a Recipe, keeping the array's order.
 */
package com.lornetor.eggrecipes.database

import android.content.Context
import com.lornetor.eggrecipes.model.Recipe
import org.json.JSONArray

/**
 * Reads the recipes bundled with the app from assets/recipes.json.
 */
object RecipeDao {
    private const val recipesFile = "recipes.json"

    fun getAllRecipes(context: Context): List<Recipe> {
        val json = context.assets.open(recipesFile).bufferedReader().use { it.readText() }
        val array = JSONArray(json)
        return (0 until array.length()).map { i ->
            val item = array.getJSONObject(i)
            // A missing key makes getString throw JSONException, so one incomplete entry fails the
            // whole load rather than being skipped.
            Recipe(
                item.getString("name"), item.getString("type"), item.getString("preTime"),
                item.getString("cookTime"), item.getString("totalTime"), item.getString("servings"),
                item.getString("calories"), item.getString("ingredients"),
                item.getString("instructions"), item.getString("imageUrl")
            )
        }
    }
}
