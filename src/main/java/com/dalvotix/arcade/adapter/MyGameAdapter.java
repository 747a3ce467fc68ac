/*
 * Backs the list of the user's own games, built from a map of stored games keyed by id, a list of
 * the games shown in row order, and the latest download report for each id. Callers push progress
 * through updateDownloadProgress, which records the report, then rebuilds and re-sorts the shown
 * list from the id map before refreshing; replaceGames refills the shown list from a new map.
 * getView prefers a recorded report over the game's stored status and gives each row fresh
 * listeners for play, delete, pause and cancel.
 */
package com.dalvotix.arcade.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.arcadegames.gameennow.R;
import com.dalvotix.arcade.dao.MyGameDao;
import com.dalvotix.arcade.domain.Game;
import com.dalvotix.arcade.update.IdCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import image.loader.core.BitmapLoader;

public class MyGameAdapter extends BaseAdapter
{

    /**
     * Maps a game id to its DownloadStateHolder; entries are added by updateDownloadProgress and
     * never removed in this class, so a row keeps its last reported state.
     */
    private SparseArray downloadStates;
    Context context;
    /**
     * Maps a game id to its Game; it is the source displayedGames is rebuilt from, and
     * ConfirmDeleteClickListener removes from it.
     */
    SparseArray games;
    private BitmapLoader imageLoader;
    private LayoutInflater inflater;
    /**
     * Games in row order, newest created first; getView indexes it by position.
     */
    List displayedGames;
    private MyGameDao gameDao;
    private IdCache idCache;

    public MyGameAdapter(Context context, SparseArray storedGames, BitmapLoader imageLoader)
    {
        downloadStates = new SparseArray();
        this.context = context;
        games = storedGames;
        this.imageLoader = imageLoader;
        inflater = LayoutInflater.from(context);
        // A null map becomes empty, so the loop here and later rebuilds need no null checks.
        if(games == null)
        {
            games = new SparseArray();
        }
        displayedGames = new ArrayList();
        for(int i = 0; i < games.size(); i++)
        {
            int j = games.keyAt(i);
            Game game = (Game)games.get(j);
            displayedGames.add(game);
        }

        Collections.sort(displayedGames, new GameCreatedComparator(this));
        gameDao = MyGameDao.getInstance(context);
        idCache = IdCache.getInstance(context);
    }

    /**
     * The holder for an id is created on the first report and reused afterwards, so each id has at
     * most one.
     */
    public void updateDownloadProgress(int id, int state, long downloaded, long total)
    {
        DownloadStateHolder downloadstateholder = (DownloadStateHolder)downloadStates.get(id);
        if(downloadstateholder == null)
        {
            downloadstateholder = new DownloadStateHolder(this);
            downloadStates.put(id, downloadstateholder);
        }
        downloadstateholder.key = id;
        downloadstateholder.state = state;
        downloadstateholder.downloaded = downloaded;
        downloadstateholder.total = total;
        // The shown list is rebuilt from games on every report, so deletions made through games
        // take effect; with 3 stored games, each call clears, re-adds 3 and sorts again.
        displayedGames.clear();
        for(int k = 0; k < games.size(); k++)
        {
            int i1 = games.keyAt(k);
            Game game = (Game)games.get(i1);
            displayedGames.add(game);
        }

        Collections.sort(displayedGames, new GameCreatedComparator(this));
        notifyDataSetChanged();
    }

    /**
     * Only displayedGames takes the new entries; the games field keeps its map, which
     * updateDownloadProgress rebuilds from.
     */
    public void replaceGames(SparseArray newGames)
    {
        displayedGames.clear();
        for(int i = 0; i < newGames.size(); i++)
        {
            int j = newGames.keyAt(i);
            Game game = (Game)newGames.get(j);
            displayedGames.add(game);
        }

        Collections.sort(displayedGames, new GameCreatedComparator(this));
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return displayedGames.size();
    }

    @Override
    public Object getItem(int i)
    {
        // Rows are not exposed as items: every position gives null here and id 0 below.
        return null;
    }

    @Override
    public long getItemId(int i)
    {
        return 0L;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        MyGameViewHolder mygameviewholder;
        // A new row is inflated and its views cached in a MyGameViewHolder tag; a recycled row
        // reuses that holder.
        if(view == null)
        {
            view = inflater.inflate(R.layout.listview_my_game_item, parent, false);
            mygameviewholder = new MyGameViewHolder();
            view.setTag(mygameviewholder);
            mygameviewholder.titleView = (TextView)view.findViewById(R.id.tvGameTitle);
            mygameviewholder.stateButton = (ImageView)view.findViewById(R.id.btnGameState);
            mygameviewholder.coverView = (ImageView)view.findViewById(R.id.imgCover);
            mygameviewholder.progressBar = (ProgressBar)view.findViewById(R.id.pbGame);
            mygameviewholder.deleteIcon = (ImageView)view.findViewById(R.id.btnGameDownloadDelete);
            mygameviewholder.pauseButton = (ImageView)view.findViewById(R.id.btnGameDownloadPause);
            mygameviewholder.progressContainer = view.findViewById(R.id.llDownloadContainer);
            mygameviewholder.progressText = (TextView)view.findViewById(R.id.tvProgress);
            mygameviewholder.deleteLabel = (TextView)view.findViewById(R.id.btnGameDelete);
        } else
        {
            mygameviewholder = (MyGameViewHolder)view.getTag();
        }
        Game game = (Game)displayedGames.get(position);
        mygameviewholder.titleView.setText(game.getTitle());
        mygameviewholder.stateButton.setTag(game);
        ViewGroup.LayoutParams layoutparams = mygameviewholder.coverView.getLayoutParams();
        // The cover is made square at the loader's image size.
        layoutparams.width = imageLoader.getImageSize();
        layoutparams.height = layoutparams.width;
        mygameviewholder.coverView.setLayoutParams(layoutparams);
        imageLoader.loadImage(mygameviewholder.coverView, game.getPicUrl());
        ProgressBar progressbar = mygameviewholder.progressBar;
        ImageView imageview = mygameviewholder.pauseButton;
        // Listeners are replaced on every bind, so a recycled row acts only on the game it now
        // shows.
        mygameviewholder.deleteLabel.setOnClickListener(new DeleteGameDialogListener(this, game));
        mygameviewholder.stateButton.setOnClickListener(new MyGamePlayClickListener(this, game));
        // The pause button is handed over so a confirmed cancel can reset its icon along with the
        // progress bar.
        mygameviewholder.deleteIcon.setOnClickListener(new PauseDeleteDialogListener(this, game, progressbar, imageview));
        mygameviewholder.pauseButton.setOnClickListener(new PauseToggleClickListener(this, game));
        // A report received since creation takes priority over the game's stored status.
        DownloadStateHolder downloadstateholder = (DownloadStateHolder)downloadStates.get(game.getId());
        if(downloadstateholder != null)
        {
            // The switch has no default, so a state other than 5, 1, 0 or 3 leaves the row's views
            // as the recycled row had them.
            switch(downloadstateholder.state)
            {
            case 5:
                mygameviewholder.progressText.setText("");
                mygameviewholder.progressContainer.setVisibility(View.GONE);
                mygameviewholder.stateButton.setVisibility(View.VISIBLE);
                break;

            case 1:
                // Integer arithmetic: 3500 of 10000 bytes gives 350000 / 10000 = 35%; a total of 0
                // throws ArithmeticException.
                mygameviewholder.progressText.setText(downloadstateholder.downloaded * 100L / downloadstateholder.total + "%");
                progressbar.setMax((int)downloadstateholder.total);
                progressbar.setProgress((int)downloadstateholder.downloaded);
                mygameviewholder.progressContainer.setVisibility(View.VISIBLE);
                mygameviewholder.stateButton.setVisibility(View.GONE);
                break;

            case 0:
                mygameviewholder.progressText.setText("Downloading");
                mygameviewholder.progressContainer.setVisibility(View.VISIBLE);
                mygameviewholder.stateButton.setVisibility(View.GONE);
                break;

            case 3:
                progressbar.setProgress(0);
                mygameviewholder.progressText.setText("Download failed,Please try again");
                mygameviewholder.progressContainer.setVisibility(View.VISIBLE);
                mygameviewholder.stateButton.setVisibility(View.GONE);
                break;
            }
        } else
        if(game.getDownloadStatus() == 5)
        {
            // Without a report, stored status 5 shows the play button only if the file exists;
            // otherwise the row shows a redownload message and the status is saved as 3, so later
            // binds take the final branch instead of checking the file.
            if(game.isFileExist())
            {
                mygameviewholder.progressContainer.setVisibility(View.GONE);
                mygameviewholder.progressText.setText("");
                mygameviewholder.stateButton.setVisibility(View.VISIBLE);
            } else
            {
                mygameviewholder.progressText.setText("Game not found,redownload it");
                game.setDownloadStatus(3);
                MyGameDao.getInstance(context).save(game);
                mygameviewholder.progressContainer.setVisibility(View.VISIBLE);
                mygameviewholder.stateButton.setVisibility(View.GONE);
            }
        } else
        {
            // Any other stored status shows the progress area but leaves its text as the recycled
            // row had it.
            mygameviewholder.progressContainer.setVisibility(View.VISIBLE);
            mygameviewholder.stateButton.setVisibility(View.GONE);
        }
        return view;
    }
}
