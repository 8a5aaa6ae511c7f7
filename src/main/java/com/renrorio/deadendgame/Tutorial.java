/*
 * Runs the in-game tutorial as a sequence of title and text pages shown over the game, through one
 * shared instance from getInstance. The constructor picks the page sequence from the game
 * manager's input type. showTutorial adds the overlay on the UI thread and shows the first page.
 * Each tap on the overlay calls nextStep, which advances the index and calls showStep. showStep
 * moves the player and sets its rotation type for certain pages, then posts updateTutorial, which
 * fills in the texts or, at an empty slot, clears the interface and switches to the menu state.
 */
package com.renrorio.deadendgame;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrorio.deadendgame.compsys.CompInput;
import com.renrorio.deadendgame.compsys.CompSprite;
import com.telrora.Rokon.InterfaceManager;
import com.telrora.Rokon.Rokon;

public class Tutorial
{
	/**
	 * Capacity of both step arrays; slots a sequence leaves unfilled stay 0, and a 0 title marks
	 * the end of the tutorial.
	 */
	private static final int MAX_STEPS = 10;
	
	private static Tutorial mInstance = null;
	
	private Activity mActivity = null;
	private GameManager mGameMgr = null;
	
	/**
	 * Index of the shown page into both step arrays; initTutorial sets it to 0, so it is -1 only
	 * while the constructor runs.
	 */
	private int mCurStep = -1;
	private int mStepTitle[] = new int[MAX_STEPS];
	private int mStepText[] = new int[MAX_STEPS];
	
	// Listeners
	private View.OnClickListener tutorialClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			nextStep();
		}
	};
	
	/**
	 * Changes the view tree, so it is posted to the UI thread; the click listener can only be
	 * attached after the layout is added, and if the frame is not found, taps do not advance the
	 * tutorial.
	 */
	private Runnable showTutorial = new Runnable()
	{
		public void run()
		{
			InterfaceManager.add(R.layout.tutorial, false);
			
			RelativeLayout tutorialFrame = (RelativeLayout)mActivity.findViewById(R.id.tutorialFrame);
			if (tutorialFrame != null)
			{
				tutorialFrame.setOnClickListener(tutorialClick);
			}
		}
	};
	
	/**
	 * Reads mCurStep when it runs, not when it was posted. With an 8-page sequence, the eighth tap
	 * makes mCurStep 8, mStepTitle[8] is 0, so the overlay is cleared and the game returns to the
	 * menu.
	 */
	private Runnable updateTutorial = new Runnable()
	{
		public void run()
		{
			TextView tutorialTitle = (TextView)mActivity.findViewById(R.id.tutorialTitle);
			TextView tutorialText = (TextView)mActivity.findViewById(R.id.tutorialText);
			
			if ((mCurStep >= MAX_STEPS) || (mStepTitle[mCurStep] == 0) || (tutorialTitle == null) || (tutorialText == null))
			{
				InterfaceManager.clear();
				
				mGameMgr.changeState(MenuState.getInstance());
			}
			else
			{
				tutorialTitle.setText(mActivity.getResources().getString(mStepTitle[mCurStep]));
				tutorialText.setText(mActivity.getResources().getString(mStepText[mCurStep]));
			}
		}
	};
	
	public static Tutorial getInstance()
	{
		if (mInstance == null)
			mInstance = new Tutorial();
		
		return mInstance;
	}
	
	public Tutorial()
	{
		mActivity = Rokon.getRokon().getActivity();
		mGameMgr = GameManager.getInstance();
		
		initTutorial();
	}
	
	public void initTutorial()
	{
		mCurStep = 0;
		
		// Input types 1 and 2 fill 8 steps and every other type fills 6. The titles are cleared
		// first, so a shorter sequence after a longer one still ends after its last step.
		mStepTitle = new int[MAX_STEPS];
		if (mGameMgr.mInputType == GameConstants.INPUT_TILT)
		{
			mStepTitle[0] = R.string.tutorialStepTitle1;
			mStepTitle[1] = R.string.tutorialStepTitle2;
			mStepTitle[2] = R.string.tutorialStepTitle3;
			mStepTitle[3] = R.string.tutorialStepTitle4;
			mStepTitle[4] = R.string.tutorialStepTitle6;
			mStepTitle[5] = R.string.tutorialStepTitle7;
			mStepTitle[6] = R.string.tutorialStepTitle8;
			mStepTitle[7] = R.string.tutorialStepTitle9;
			
			mStepText[0] = R.string.tutorialStepText1;
			mStepText[1] = R.string.tutorialStepText2;
			mStepText[2] = R.string.tutorialStepText3;
			mStepText[3] = R.string.tutorialStepText4;
			mStepText[4] = R.string.tutorialStepText6;
			mStepText[5] = R.string.tutorialStepText7;
			mStepText[6] = R.string.tutorialStepText8;
			mStepText[7] = R.string.tutorialStepText9;
		}
		else if (mGameMgr.mInputType == GameConstants.INPUT_DUALSTICK)
		{
			mStepTitle[0] = R.string.tutorialStepTitle1;
			mStepTitle[1] = R.string.tutorialStepTitle10;
			mStepTitle[2] = R.string.tutorialStepTitle11;
			mStepTitle[3] = R.string.tutorialStepTitle12;
			mStepTitle[4] = R.string.tutorialStepTitle6;
			mStepTitle[5] = R.string.tutorialStepTitle7;
			mStepTitle[6] = R.string.tutorialStepTitle8;
			mStepTitle[7] = R.string.tutorialStepTitle9;
			
			mStepText[0] = R.string.tutorialStepText1;
			mStepText[1] = R.string.tutorialStepText10;
			mStepText[2] = R.string.tutorialStepText11;
			mStepText[3] = R.string.tutorialStepText12;
			mStepText[4] = R.string.tutorialStepText6;
			mStepText[5] = R.string.tutorialStepText7;
			mStepText[6] = R.string.tutorialStepText8;
			mStepText[7] = R.string.tutorialStepText9;
		}
		else
		{
			mStepTitle[0] = R.string.tutorialStepTitle1;
			mStepTitle[1] = R.string.tutorialStepTitle5;
			mStepTitle[2] = R.string.tutorialStepTitle6;
			mStepTitle[3] = R.string.tutorialStepTitle7;
			mStepTitle[4] = R.string.tutorialStepTitle8;
			mStepTitle[5] = R.string.tutorialStepTitle9;
			
			mStepText[0] = R.string.tutorialStepText1;
			mStepText[1] = R.string.tutorialStepText5;
			mStepText[2] = R.string.tutorialStepText6;
			mStepText[3] = R.string.tutorialStepText7;
			mStepText[4] = R.string.tutorialStepText8;
			mStepText[5] = R.string.tutorialStepText9;
		}
	}
	
	/**
	 * The overlay runnable is posted before showStep posts updateTutorial, so the text views exist
	 * when the first page is filled in; on the UI thread runOnUiThread runs each at once, in the
	 * same order.
	 */
	public void showTutorial()
	{
		mActivity.runOnUiThread(showTutorial);
		
		showStep();
	}
	
	/**
	 * Player changes happen on the calling thread and only the text update is posted; mCurStep
	 * must be a valid index here, since mStepTitle is read before updateTutorial checks bounds.
	 */
	public void showStep()
	{
		CompSprite playerSprite = (CompSprite)mGameMgr.mPlayerObj.getComponent(GameConstants.COMP_SPRITE);
		CompInput playerInput = (CompInput)mGameMgr.mPlayerObj.getComponent(GameConstants.COMP_INPUT);
		
		// Keying on the title id rather than the index makes a page shared by several sequences
		// set up the player the same way; titles with no case leave the player as it is.
		switch(mStepTitle[mCurStep])
		{
			case R.string.tutorialStepTitle3:
				if ((playerSprite != null) && (playerInput != null))
				{
					playerSprite.setCenterPos(75, Rokon.getRokon().getHeight() / 2);
					playerInput.setRotationType(GameConstants.ROTATE_UPDOWNRIGHT);
				}
				break;
				
			case R.string.tutorialStepTitle4:
				if ((playerSprite != null) && (playerInput != null))
				{
					playerSprite.setCenterPos(Rokon.getRokon().getWidth() / 2, Rokon.getRokon().getHeight() / 2);
					playerInput.setRotationType(GameConstants.ROTATE_UPDOWNSWITCH);
				}
				break;
				
			case R.string.tutorialStepTitle6:
				if ((playerSprite != null) && (playerInput != null))
				{
					playerSprite.setCenterPos(Rokon.getRokon().getWidth() / 2, 405);
					playerInput.setRotationType(GameConstants.ROTATE_LEFTRIGHTUP);
				}
				break;
				
			// Title 9 is the last page of every sequence, so the achievement is granted when that
			// page appears, before the tap that closes the tutorial.
			case R.string.tutorialStepTitle9:
				AchievementManager.getInstance().setAchievementReceived(GameConstants.ACHVMNT_FINISH_TUTORIAL, true);
				break;
			
			case R.string.tutorialStepTitle11:
				if ((playerSprite != null) && (playerInput != null))
				{
					playerSprite.setCenterPos(75, Rokon.getRokon().getHeight() / 2);
					playerInput.setRotationType(GameConstants.ROTATE_UPDOWNRIGHT);
				}
				break;
				
			case R.string.tutorialStepTitle12:
				if ((playerSprite != null) && (playerInput != null))
				{
					playerSprite.setCenterPos(Rokon.getRokon().getWidth() / 2, Rokon.getRokon().getHeight() / 2);
					playerInput.setRotationType(GameConstants.ROTATE_UPDOWNSWITCH);
				}
				break;
		}
		
		mActivity.runOnUiThread(updateTutorial);
	}
	
	/**
	 * Called from the frame's click listener on the UI thread, so showStep and its posted update
	 * both run there at once.
	 */
	public void nextStep()
	{
		mCurStep++;
		showStep();
	}
}
