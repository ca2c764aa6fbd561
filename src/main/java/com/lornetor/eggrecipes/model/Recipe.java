/*
 * Holds one recipe as plain text fields plus an integer id, filled either through the ten-argument
 * constructor or one field at a time through the setters. The getters hand back exactly what was
 * stored, with no checks or parsing, so times, servings and calories stay as strings and callers
 * must format or compare them as text.
 */
package com.lornetor.eggrecipes.model;

public final class Recipe {

	private String name;
	private String type;
	/**
	 * Kept separately from totalTime; no member derives totalTime from preTime and cookTime, so
	 * the three can disagree.
	 */
	private String preTime;
	private String cookTime;
	private String totalTime;
	private String servings;
	private String calories;
	private String ingredients;
	private String instructions;
	/**
	 * May be null or empty; if such a value reaches ImageLoader.loadImage, no image request is
	 * made at all.
	 */
	private String imageUrl;
	/**
	 * Defaults to 0, and no member generates or checks it, so two recipes can share an id.
	 */
	private int id;

	/**
	 * Leaves every text field null and id 0 until the setters fill them.
	 */
	public Recipe() {
	}
	
	/**
	 * The id is not a parameter, so it stays 0 until setId is called. The serve argument
	 * becomes servings.
	 */
	public Recipe(String name, String type, String preTime, String cookTime, String totalTime, String serve,
			String calories, String ingredients, String instructions, String imageUrl) {
		this.name = name;
		this.type = type;
		this.preTime = preTime;
		this.cookTime = cookTime;
		this.totalTime = totalTime;
		this.servings = serve;
		this.calories = calories;
		this.ingredients = ingredients;
		this.instructions = instructions;
		this.imageUrl = imageUrl;
	}

	public final int getId() {
		return id;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getName() {
		return name;
	}

	public final void setType(String type) {
		this.type = type;
	}

	public final String getType() {
		return type;
	}

	public final void setPreTime(String preTime) {
		this.preTime = preTime;
	}

	public final String getPreTime() {
		return preTime;
	}

	public final void setCookTime(String cookTime) {
		this.cookTime = cookTime;
	}

	public final String getCookTime() {
		return cookTime;
	}

	public final void setTotalTime(String totalTime) {
		this.totalTime = totalTime;
	}

	public final String getTotalTime() {
		return totalTime;
	}

	public final void setServings(String servings) {
		this.servings = servings;
	}

	public final String getServings() {
		return servings;
	}

	public final void setCalories(String calories) {
		this.calories = calories;
	}

	public final String getCalories() {
		return calories;
	}

	public final void setIngredients(String ingredients) {
		this.ingredients = ingredients;
	}

	public final String getIngredients() {
		return ingredients;
	}

	public final void setInstructions(String instructions) {
		this.instructions = instructions;
	}

	public final String getInstructions() {
		return instructions;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public final String getImageUrl() {
		return imageUrl;
	}
}
