/*
 * Builds a storage path and a JSON file name from the category and subcategory in a BuildSettings,
 * each by a string switch on the category. A null category throws NullPointerException from the
 * switch, and a null subcategory does the same in the cases that read it.
 */
package unnamed;

public class ContentPaths {

	/**
	 * Every result starts with "/mastermcpe", and a category that no case matches returns exactly
	 * that. For example, category "Skins" with subcategory "Steve" yields
	 * "/mastermcpe/Skins/Steve/", and category "Mods" yields "/mastermcpe/Mods/".
	 */
	public static String getPathFor(BuildSettings settings) {
		StringBuilder path = new StringBuilder("/mastermcpe");
		switch (settings.getCategory()) {
			case "Seeds":
				path.append("/").append("Seeds").append("/");
				break;
			case "Mods":
				path.append("/").append("Mods").append("/");
				break;
			case "Maps":
				path.append("/").append("Maps").append("/");
				break;
			case "Textures":
				path.append("/").append("Textures").append("/");
				break;
			case "Packs":
				path.append("/").append("Packs").append("/");
				break;
			case "Skins":
				path.append("/").append("Skins").append("/");
				path.append(settings.getSubcategory()).append("/");
				break;
			// "Stealer", "Wallpapers" and "Hot" have no break and continue into the following cases
			case "Stealer":
				path.append("/").append("Stealer").append("/").append(settings.getSubcategory()).append("/");
			case "Wallpapers":
				path.append("/").append("Wallpapers").append("/");
			case "Hot":
				path.append("/");
				path.append(settings.getSubcategory().toLowerCase()).append("/");
			case "Bundles":
				path.append("/").append("Bundles").append("/");
				break;
			case "Buildings":
				path.append("/").append("Buildings").append("/");
				break;
			case "Addons":
				path.append("/").append("Addons").append("/");
				break;
		}
		return path.toString();
	}

	/**
	 * An unmatched category returns the empty string. For "Hot" the name comes from the lowercased
	 * subcategory, so subcategory "Top" gives "top.json".
	 */
	public static String getFileName(BuildSettings settings) {
		String output = "";
		switch (settings.getCategory()) {
			case "Seeds":
				output = "seeds.json";
				break;
			case "Mods":
				output = "mods.json";
				break;
			case "Maps":
				output = "maps.json";
				break;
			case "Textures":
				output = "textures.json";
				break;
			case "Packs":
				output = "packs.json";
				break;
			case "Buildings":
				output = "buildings.json";
				break;
			case "Bundles":
				output = "bundles.json";
				break;
			case "Hot":
				output = settings.getSubcategory().toLowerCase() + ".json";
				break;
			case "Servers":
				output = "servers.json";
				break;
		}
		return output;
	}
}
