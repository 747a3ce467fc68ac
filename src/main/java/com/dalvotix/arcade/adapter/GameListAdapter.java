/*
 * Draws each game of the market list into a recycled row and keeps the row's subviews in a holder
 * stored as the view's tag. Other code reports download progress by game id through the mark
 * methods, which store a state in downloadStates and redraw the list. getView then picks the row
 * button's text and listener from that state and from whether the game's file is on disk. Every
 * menu button and the row button carry the row's Game as tag, so the shared listeners can tell
 * which game was clicked.
 */
package com.dalvotix.arcade.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.arcadegames.gameennow.R;
import com.dalvotix.arcade.domain.Game;
import com.dalvotix.arcade.util.FileSizeFormatter;

import java.util.List;

import image.loader.core.BitmapLoader;

/**
 * Rows of the market list. Each row's menu buttons carry their Game as tag and go to the
 * activity's listener; the row's own button downloads, or starts a game whose zip is on disk.
 */
public class GameListAdapter extends BaseAdapter
{

    Context context;
    private List games;
    private BitmapLoader imageLoader;
    private LayoutInflater inflater;
    private View.OnClickListener menuListener;
    private View.OnClickListener playListener;
    private View.OnClickListener downloadListener;
    /**
     * Download state per game id: 1 downloading, 3 failed, 5 downloaded. Only 1 changes the row
     * button, and an id never marked reads as 0.
     */
    private SparseIntArray downloadStates;

    public GameListAdapter(Context context, List games, BitmapLoader imageLoader, ListView listView, View.OnClickListener menuListener)
    {
        this.context = context;
        this.games = games;
        this.imageLoader = imageLoader;
        inflater = LayoutInflater.from(context);
        this.menuListener = menuListener;
        // Both listeners are made once and shared by all rows; each gets this adapter, and the
        // clicked button's tag holds the game.
        playListener = new GameDetailClickListener(this);
        downloadListener = new GameDownloadClickListener(this);
        downloadStates = new SparseIntArray();
    }

    public void markDownloading(int id)
    {
        downloadStates.put(id, 1);
        notifyDataSetChanged();
    }

    public void markFailed(int id)
    {
        downloadStates.put(id, 3);
        notifyDataSetChanged();
    }

    public void markDownloaded(int id)
    {
        downloadStates.put(id, 5);
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return games.size();
    }

    @Override
    public Object getItem(int position)
    {
        return games.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position itself, not the game's id.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        GameItemViewHolder holder;
        if(view == null)
        {
            view = inflater.inflate(R.layout.listview_game_item, parent, false);
            holder = new GameItemViewHolder();
            view.setTag(holder);
            holder.menuLayout = (LinearLayout)view.findViewById(R.id.llGameMenuTools);
            holder.coverView = (ImageView)view.findViewById(R.id.imgCover);
            holder.titleView = (TextView)view.findViewById(R.id.tvGameTitle);
            holder.fileSizeView = (TextView)view.findViewById(R.id.tvGameFileSize);
            holder.downloadCountView = (TextView)view.findViewById(R.id.tvGameDownload);
            holder.hotBadge = (ImageView)view.findViewById(R.id.imgGameHot);
            holder.starsLayout = (LinearLayout)view.findViewById(R.id.llGameStars);
            holder.playButton = (TextView)view.findViewById(R.id.btnPlay);
            // Menu listeners are set only when a row is inflated. A recycled row keeps them, and
            // only the tags set below change per game.
            view.findViewById(R.id.btnGameDetail).setOnClickListener(menuListener);
            view.findViewById(R.id.btnGameDownload).setOnClickListener(menuListener);
        } else
        {
            holder = (GameItemViewHolder)view.getTag();
        }
        Game game = (Game)games.get(position);
        // Every menu button carries the row's game.
        for(int j = 0; j < holder.menuLayout.getChildCount(); j++)
        {
            holder.menuLayout.getChildAt(j).setTag(game);
        }
        holder.titleView.setText(game.getTitle());
        holder.fileSizeView.setText("Size: " + FileSizeFormatter.formatSize(game.getFileSize()));
        holder.downloadCountView.setText("Downloads: " + game.getDownloadCount());
        // INVISIBLE rather than GONE keeps the badge's space, so rows with and without it lay out
        // alike.
        holder.hotBadge.setVisibility(game.getIsHot() ? View.VISIBLE : View.INVISIBLE);
        for(int j = 0; j < holder.starsLayout.getChildCount(); j++)
        {
            ImageView star = (ImageView)holder.starsLayout.getChildAt(j);
            // Stars fill from the left: for a rating of 3, children 0 to 2 get ic_star_1 and every
            // later child gets ic_star_2; a rating of 0 leaves every star as ic_star_2.
            star.setImageResource(j + 1 > game.getStars() ? R.drawable.ic_star_2 : R.drawable.ic_star_1);
        }
        ViewGroup.LayoutParams layoutParams = holder.coverView.getLayoutParams();
        // The cover is sized to a square of the loader's image size before the load starts.
        layoutParams.width = imageLoader.getImageSize();
        layoutParams.height = layoutParams.width;
        holder.coverView.setLayoutParams(layoutParams);
        imageLoader.loadImage(holder.coverView, game.getPicUrl());
        TextView button = holder.playButton;
        button.setTag(game);
        // SparseIntArray.get gives 0 for an unknown id, so games never marked fall through to the
        // disk check. A failed or finished mark (3 or 5) also falls through, so the label then
        // follows the file on disk.
        if(downloadStates.get(game.getId()) == 1)
        {
            button.setText("Downloading");
            // No listener is set here. The button is disabled, so a listener it kept from an
            // earlier game in a recycled row is not reached by taps.
            button.setEnabled(false);
        } else if(game.isGameFileExist())
        {
            button.setText("Start");
            // Both remaining branches re-enable the button and reset its listener, which undoes
            // whatever state a recycled row had.
            button.setEnabled(true);
            button.setOnClickListener(playListener);
        } else
        {
            button.setText("Download");
            button.setEnabled(true);
            button.setOnClickListener(downloadListener);
        }
        return view;
    }
}
