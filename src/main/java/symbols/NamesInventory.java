package symbols;

import com.google.common.collect.Lists;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.List;

/**
 * An inventory for all the registered names
 */
class NamesInventory {

	/**
	 * Keyed by Name id. The map is not synchronized.
	 */
	private static final Int2ObjectOpenHashMap<Name> idNameMap = new Int2ObjectOpenHashMap<>();

	/**
	 * @param id
	 *            id that needs to be registered/associated with a name.
	 * @param nameToRegister
	 *            Name that needs to be registered to an id.
	 */
	static void registerName(int id, Name nameToRegister) {
		// Replaces any Name already held under this id. Name.create checks first so it never
		// replaces one.
		idNameMap.put(id, nameToRegister);
	}

	/**
	 * @param id
	 *            for which its existence in the names-registry must be checked.
	 * @return true if the id is in the names-registry, else false
	 */
	static boolean isNameIdRegistered(int id) {
		return idNameMap.containsKey(id);
	}

	/**
	 * @param id
	 *            for which the Name is desired.
	 * @return the registered Name, or null if the id is not registered
	 */
	static Name getNameById(int id) {
		return idNameMap.get(id);
	}

	/**
	 * @return all the registered names.
	 */
	static List<Name> getAllRegisteredNames() {
		// Returns a new list, so sorting it does not affect the registry. Its order follows the
		// map's iteration order.
		return Lists.newArrayList(idNameMap.values());
	}
}
