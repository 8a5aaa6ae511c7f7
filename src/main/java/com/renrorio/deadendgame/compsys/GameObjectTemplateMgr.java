package com.renrorio.deadendgame.compsys;

import com.renrorio.deadendgame.GameConstants;
import com.renrorio.util.CachingFastMap;

import java.util.ArrayList;

/**
 * Used to create GameObjects
 *
 */
public class GameObjectTemplateMgr {
	// self reference
	private static GameObjectTemplateMgr mInstance = null;
	
	// Storage for templates and objects
	private CachingFastMap<Integer, GameObjectTemplate> mTemplates;
	/**
	 * Every object created, grouped by template id. Inactive entries are reused instead of making
	 * new ones.
	 */
	private CachingFastMap<Integer, ArrayList<GameObject>> mGameObjectMap;
	
	// Iterators and vars
	private int mIndex;
	private boolean mFound;
	private int mSize;
	
	public GameObjectTemplateMgr() {
		mTemplates = new CachingFastMap<Integer, GameObjectTemplate>(GameConstants.MAX_OBJECT_TYPES);
		mGameObjectMap = new CachingFastMap<Integer, ArrayList<GameObject>>(GameConstants.MAX_OBJECT_TYPES);
	}
	
	/**
	 * Gets instance of this class.  Creates instance if
	 * one has not been created already.
	 * 
	 * @return Instance of class.
	 */
	public static GameObjectTemplateMgr getInstance() {
		if(mInstance == null) {
			mInstance = new GameObjectTemplateMgr();
		}
		
		return mInstance;
	}
	
	public void setTemplate(GameObjectTemplate objectTemplate) {
		mTemplates.put(objectTemplate.getId(), objectTemplate);
	}
	
	public void clearTemplates() {
		mTemplates.clear();
	}
	
	/**
	 * Creates new object entity using template provided.
	 * Retrieves template via the objectId.
	 * 
	 * @param objectId Id of the object template to retrieve.
	 * @param id Object id.
	 * @return GameObject entity.
	 */
	public GameObject createObject(Integer objectId, String id) {
		GameObject object = null;
		
		ArrayList<GameObject> gameObjects = mGameObjectMap.get(objectId);
		
		mFound = false;
		
		if(gameObjects != null) {			
			mSize = gameObjects.size();
			
			// See if an inactive object exists in storage.
			// Only returns first one.
			for(mIndex = 0; mIndex < mSize; ++mIndex) {
				object = gameObjects.get(mIndex);
				// The first inactive object is reused. If none is found, object points at the last
				// entry, but mFound stays false and a new one is made.
				if(!object.getActive()) {
					mFound = true;
					break;
				}
			}
		} else {
			// No storage yet for this template, create it
			gameObjects = new ArrayList<GameObject>(10);
			mGameObjectMap.put(objectId, gameObjects);
		}
		
		// The template must be registered with setTemplate before createObject is called for its
		// id.
		GameObjectTemplate objectTemplate = mTemplates.get(objectId);
		ArrayList<ComponentTemplate> componentTemplates = objectTemplate.getComponents();
		ComponentTemplate compTemplate;
		mSize = componentTemplates.size();
		
		if(mFound) {			
			for(mIndex = 0; mIndex < mSize; ++mIndex) {
				compTemplate = componentTemplates.get(mIndex);
				// Reuse re-inits the existing components in place.
				object.getComponent(compTemplate.familyID()).init(compTemplate);
			}
			object.setID(id);
			
			// Set active only after every component has been re-initialised.
			object.setActive(true);
		} else {
			object = new GameObject(id, objectId);
			
			for(mIndex = 0; mIndex < mSize; ++mIndex) {
				compTemplate = componentTemplates.get(mIndex);
				object.setComponent(compTemplate.makeComponent());
			}
			
			gameObjects.add(object);
		}
		
		return object;
	}
	
}
