/*
 * Backs the search results list, where each row shows a found game's details and one button whose
 * label, enabled state and listener follow that game's download state. Callers report progress
 * through updateDownloadState, which keeps only the state for each id and refreshes the list.
 * getView prefers such a report; without one it checks the stored games read from MyGameDao in the
 * constructor to choose Start or Download. The two shared listeners find their game through the
 * button's tag, which getView sets on every bind.
 */
package com.dalvotix.arcade.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.arcadegames.gameennow.R;
import com.dalvotix.arcade.dao.MyGameDao;
import com.dalvotix.arcade.domain.Game;
import com.dalvotix.arcade.download.DownloadService;
import com.dalvotix.arcade.update.IdCache;
import com.dalvotix.arcade.util.FileSizeFormatter;

import java.util.ArrayList;
import java.util.List;

import image.loader.core.BitmapLoader;

public class SearchGameAdapter extends BaseAdapter
{

    /**
     * Maps a game id to its SearchDownloadStateHolder; entries are added by updateDownloadState
     * and never removed in this class.
     */
    private SparseArray downloadStates;
    Context context;
    private List games;
    /**
     * Stored games read once at construction, so games stored later show up here only through
     * reported states, which getView checks first.
     */
    private SparseArray downloadedGames;
    private BitmapLoader imageLoader;
    private LayoutInflater inflater;
    /**
     * One instance of each listener serves every row; a listener finds its game through the
     * button's tag rather than holding it.
     */
    private View.OnClickListener downloadListener;
    private View.OnClickListener playListener;
    private IdCache idCache;

    public SearchGameAdapter(Context context, List foundGames, BitmapLoader imageLoader, LinearLayout scoreLayout, TextView scoreText)
    {
        downloadStates = new SparseArray();
        playListener = new SearchGameDetailClickListener(this);
        downloadListener = new SearchGameDownloadClickListener(this);
        this.imageLoader = imageLoader;
        this.context = context;
        games = foundGames;
        downloadedGames = MyGameDao.getInstance(context).getGames();
        // A null result list becomes empty, so getCount returns 0.
        if(games == null)
        {
            games = new ArrayList();
        }
        inflater = LayoutInflater.from(context);
        idCache = IdCache.getInstance(context);
    }

    /**
     * Keeps just the state for the id, creating its holder on the first report, then redraws every
     * row.
     */
    public void updateDownloadState(int id, int state, long downloaded, long total)
    {
        SearchDownloadStateHolder searchdownloadstateholder = (SearchDownloadStateHolder)downloadStates.get(id, null);
        if(searchdownloadstateholder == null)
        {
            searchdownloadstateholder = new SearchDownloadStateHolder(this);
            downloadStates.put(id, searchdownloadstateholder);
        }
        searchdownloadstateholder.state = state;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return games.size();
    }

    @Override
    public Object getItem(int i)
    {
        return null;
    }

    @Override
    public long getItemId(int i)
    {
        return 0L;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent)
    {
        final Game game = (Game)games.get(position);
        SearchGameViewHolder searchgameviewholder;
        if(view == null)
        {
            view = inflater.inflate(R.layout.listview_search_game_item, null);
            searchgameviewholder = new SearchGameViewHolder();
            view.setTag(searchgameviewholder);
            searchgameviewholder.downloadCountView = (TextView)view.findViewById(R.id.tvGameDownload);
            searchgameviewholder.fileSizeView = (TextView)view.findViewById(R.id.tvGameFileSize);
            searchgameviewholder.hotBadge = (ImageView)view.findViewById(R.id.imgGameHot);
            searchgameviewholder.coverView = (ImageView)view.findViewById(R.id.imgCover);
            searchgameviewholder.starsLayout = (LinearLayout)view.findViewById(R.id.llGameStars);
            searchgameviewholder.titleView = (TextView)view.findViewById(R.id.tvGameTitle);
            searchgameviewholder.playButton = (TextView)view.findViewById(R.id.btnPlay);
        } else
        {
            searchgameviewholder = (SearchGameViewHolder)view.getTag();
        }
        // The tag is set on every bind because rows are recycled and the shared listeners read
        // their game from it.
        searchgameviewholder.playButton.setTag(game);
        // Stars fill from the left: with 3 stars and 5 child views, children 0 to 2 get ic_star_1
        // and 3 to 4 get ic_star_2, since i + 1 > 3 first holds at i = 3; every child must be an
        // ImageView.
        for(int i = 0; i < searchgameviewholder.starsLayout.getChildCount(); i++)
        {
            ImageView imageview = (ImageView)searchgameviewholder.starsLayout.getChildAt(i);
            if(i + 1 > game.getStars())
            {
                imageview.setImageResource(R.drawable.ic_star_2);
            } else
            {
                imageview.setImageResource(R.drawable.ic_star_1);
            }
        }

        searchgameviewholder.downloadCountView.setText("Downloads: " + game.getDownloadCount());
        searchgameviewholder.fileSizeView.setText("Size: " + FileSizeFormatter.formatSize(game.getFileSize()));
        searchgameviewholder.titleView.setText(game.getTitle());
        if(game.getIsHot())
        {
            searchgameviewholder.hotBadge.setVisibility(View.VISIBLE);
        } else
        {
            // INVISIBLE rather than GONE keeps the badge's space, so titles line up whether or not
            // a game is hot.
            searchgameviewholder.hotBadge.setVisibility(View.INVISIBLE);
        }
        ViewGroup.LayoutParams layoutparams = searchgameviewholder.coverView.getLayoutParams();
        layoutparams.width = imageLoader.getImageSize();
        layoutparams.height = imageLoader.getImageSize();
        searchgameviewholder.coverView.setLayoutParams(layoutparams);
        searchgameviewholder.coverView.setTag(game.getPicUrl());
        imageLoader.loadImage(searchgameviewholder.coverView, game.getPicUrl());
        SearchDownloadStateHolder searchdownloadstateholder = (SearchDownloadStateHolder)downloadStates.get(game.getId(), null);
        if(searchdownloadstateholder != null)
        {
            // States 0 and 1 disable the button without changing its listener; 5 offers Start, and
            // 3 offers Download again.
            switch(searchdownloadstateholder.state)
            {
            case 5:
                searchgameviewholder.playButton.setEnabled(true);
                searchgameviewholder.playButton.setText("Start");
                // Each enabled case sets its listener, because a recycled row may still hold the
                // other one.
                searchgameviewholder.playButton.setOnClickListener(playListener);
                break;

            case 0:
                searchgameviewholder.playButton.setEnabled(false);
                searchgameviewholder.playButton.setText("Downloading");
                break;

            case 1:
                searchgameviewholder.playButton.setEnabled(false);
                searchgameviewholder.playButton.setText("Downloading");
                break;

            case 3:
                searchgameviewholder.playButton.setText("Download");
                searchgameviewholder.playButton.setEnabled(true);
                searchgameviewholder.playButton.setOnClickListener(downloadListener);
                break;

            // Other states, such as paused or cancelled, offer the download again.
            default:
                searchgameviewholder.playButton.setEnabled(true);
                searchgameviewholder.playButton.setText("Download");
                searchgameviewholder.playButton.setOnClickListener(downloadListener);
                break;
            }
        } else
        {
            // Without a reported state, the stored snapshot decides.
            Game storedGame = (Game)downloadedGames.get(game.getId());
            // A stored game in any state other than 5 offers the download again, as an unstored
            // one does.
            if(storedGame != null && storedGame.getDownloadStatus() == 5)
            {
                // A stored game with status 5 but no file has its download cancelled and its
                // stored record deleted, and the row offers a fresh download; the snapshot still
                // holds the game, so this repeats on every bind of that row.
                if(storedGame.isFileExist())
                {
                    searchgameviewholder.playButton.setEnabled(true);
                    searchgameviewholder.playButton.setText("Start");
                    searchgameviewholder.playButton.setOnClickListener(playListener);
                } else
                {
                    DownloadService.cancelDownload(context, storedGame);
                    MyGameDao.getInstance(context).delete(storedGame);
                    searchgameviewholder.playButton.setEnabled(true);
                    searchgameviewholder.playButton.setText("Download");
                    searchgameviewholder.playButton.setOnClickListener(downloadListener);
                }
            } else
            {
                searchgameviewholder.playButton.setEnabled(true);
                searchgameviewholder.playButton.setText("Download");
                searchgameviewholder.playButton.setOnClickListener(downloadListener);
            }
        }
        return view;
    }
}
