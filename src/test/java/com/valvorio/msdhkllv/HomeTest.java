package com.valvorio.msdhkllv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvorio.msdhkllv.modul.Static;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void launchLoadsTheCatalogueAndOpensHome() throws Exception {
        MainActivity main = AppHost.launch();
        assertEquals(12, Static.listallsong.size());
        assertEquals(6, Static.listtopchart.size());
        assertEquals(3, Static.listalbum.size());
        assertEquals(3, Static.listallsplaylist.size());
        RecyclerView albums = main.findViewById(R.id.rvalbum);
        assertEquals(3, albums.getAdapter().getItemCount());
        TextView first = albums.getChildAt(0).findViewById(R.id.title);
        assertEquals("Tides and Lights", first.getText().toString());
    }
}
